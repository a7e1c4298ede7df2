/*
 * Fetches the signed-in user's home list from the HTTP service and hands it to a listener. setHome
 * sends only the user id, and the module subscribes itself, so the parsed GetMjhjHomeBean comes
 * back on the main thread through onHttpSuccess. An errorcode of 200 passes the bean's result list
 * to setSuccess. Any other code, or a transport failure reported to onHttpError, calls setError.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.GetMjhjHomeBean;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 设置设备默认
 */
public class SetHomeModule extends BaseRequestModule {
    private final String TAG = SetHomeModule.class.getSimpleName();

    public SetHomeModule(Activity context, boolean useProgressDialog) {
        super(context, useProgressDialog);
    }

    //设置interface对象
    private SetDefaultSccessListener setDefaultSccessListener;

    //设置监听方法
    public void setGetOtherDeviceListener(SetDefaultSccessListener listener) {
        this.setDefaultSccessListener = listener;
    }

    public void setHome() {
        // Requires a stored login, because a null anywhere in the getter chain throws before the
        // request starts.
        String id = MyApplication.getInstance().getUserInfo().getResult().getUserInfo().getId();
        MyHttpService.Builder.getHttpServer()
                .setHome(id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String body) {
        GetMjhjHomeBean baseRsp = JsonUtil.fromJson(body, GetMjhjHomeBean.class);
        LogUtil.i(TAG, "加载成功..." + JsonUtil.toJson(baseRsp));
        if (baseRsp.getErrorcode() == 200) {
            if (setDefaultSccessListener != null) {
                // The list is passed as parsed, with no null or empty check, so the listener must
                // handle both.
                setDefaultSccessListener.setSuccess(baseRsp.getResult());
            }
        } else {
            if (setDefaultSccessListener != null) {
                setDefaultSccessListener.setError();
            }
        }

    }

    @Override
    protected void onHttpError() {
        if (setDefaultSccessListener != null) {
            setDefaultSccessListener.setError();
        }
    }

    public interface SetDefaultSccessListener {
        //加载方法的成功回调
        void setSuccess(List<GetMjhjHomeBean.ResultDTO> result);

        //加载方法的失败回调
        void setError();
    }
}
