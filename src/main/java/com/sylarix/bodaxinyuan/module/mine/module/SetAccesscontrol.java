/*
 * Sends a door index code with the signed-in user's id to the HTTP service and reports the outcome
 * through a listener. setAccesscontrol starts the request, and the module subscribes itself, so
 * the reply comes back on the main thread through onHttpSuccess or onHttpError. A parsed errorcode
 * of 200 leads to querySetAccesscontrolSuccess; any other code, or a transport error, leads to
 * querySetAccesscontrolError. Register the listener before the reply arrives, because each
 * callback is skipped while it is null.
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
 * 设置访问权限
 */
public class SetAccesscontrol extends BaseRequestModule {
    private final String TAG = SetAccesscontrol.class.getSimpleName();
    private Activity mActivity;

    public SetAccesscontrol(Activity activity, boolean useProgressDialog) {
        super(activity, useProgressDialog);
        this.mActivity = activity;
    }

    //设置interface对象
    private QuerySetAccesscontrolListener querySetAccesscontrolListener;

    //设置监听方法
    public void setQuerySuccessListener(QuerySetAccesscontrolListener listener) {
        this.querySetAccesscontrolListener = listener;
    }

    /**
     * Sends the given door for the signed-in user. The user id comes from the cached login, so
     * call this only after login has stored user info.
     */
    public void setAccesscontrol(String doorIndexCode) {
        // Each getter result is dereferenced directly, so if any step of the stored login is null
        // this throws before a request is sent.
        String id = MyApplication.getInstance().getUserInfo().getResult().getUserInfo().getId();
        // subscribeOn(io) runs the call off the main thread, and observeOn(mainThread) lets the
        // listener callbacks update views.
        MyHttpService.Builder.getHttpServer()
                .setAccesscontrol(id, doorIndexCode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String json) {
        BaseRsp baseRsp=JsonUtil.fromJson(json, BaseRsp.class);
        // Only errorcode 200 counts as success, and no field of the response is passed on to the
        // listener.
        if(baseRsp.getErrorcode()==200){
            if(querySetAccesscontrolListener!=null){
                querySetAccesscontrolListener.querySetAccesscontrolSuccess();
            }
        }else {
            if(querySetAccesscontrolListener!=null){
                querySetAccesscontrolListener.querySetAccesscontrolError();
            }
        }
    }

    @Override
    protected void onHttpError() {
        if(querySetAccesscontrolListener!=null){
            querySetAccesscontrolListener.querySetAccesscontrolError();
        }
    }

    public interface QuerySetAccesscontrolListener {
        //加载方法的成功回调
        void querySetAccesscontrolSuccess();
        //加载方法的失败回调
        void querySetAccesscontrolError();
    }


}
