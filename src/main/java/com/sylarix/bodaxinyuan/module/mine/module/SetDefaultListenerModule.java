/*
 * Asks the HTTP service to set a default listener for a request id on behalf of the logged-in
 * user, then tells a SetDefaultSccessListener whether it worked. The request runs on an io thread
 * with the module as its own subscriber, so onHttpSuccess or onHttpError runs on the main thread.
 * A non-200 errorcode and a transport failure both end in setError.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.BaseRsp;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.utils.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 设置设备默认监听
 */
public class SetDefaultListenerModule extends BaseRequestModule {
    private final String TAG = SetDefaultListenerModule.class.getSimpleName();

    public SetDefaultListenerModule(Activity context, boolean useProgressDialog) {
        super(context, useProgressDialog);
    }

    //设置interface对象
    private SetDefaultSccessListener setDefaultSccessListener;
    //设置监听方法
    public void setGetOtherDeviceListener(SetDefaultSccessListener listener){
        this.setDefaultSccessListener =listener;
    }

    public void setDefalutListener(String requestId){
        // Throws if no login info is stored, since each getter result is dereferenced directly.
        String id = MyApplication.getInstance().getUserInfo().getResult().getUserInfo().getId();
        // The argument order here is requestId first and the user id second, the reverse of the
        // id-first call in SetAccesscontrol.
        MyHttpService.Builder.getHttpServer()
                .setDefaultListener(requestId,id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * On errorcode 200 the response's error field is passed to setSuccess as the message text; any
     * other code calls setError.
     */
    @Override
    protected void onHttpSuccess(String body) {
        BaseRsp baseRsp = JsonUtil.fromJson(body, BaseRsp.class);
        JsonUtil.toJson(baseRsp);
        if(200 == baseRsp.getErrorcode()){
            if(setDefaultSccessListener !=null){
                setDefaultSccessListener.setSuccess(baseRsp.getError());
            }
        }else{
            if(setDefaultSccessListener !=null){
                setDefaultSccessListener.setError();
            }
        }
    }

    @Override
    protected void onHttpError() {
        if(setDefaultSccessListener !=null){
            setDefaultSccessListener.setError();
        }
    }

    public interface SetDefaultSccessListener {
        //加载方法的成功回调
        void setSuccess(String msg);
        //加载方法的失败回调
        void setError();
    }
}
