/*
 * Submits a password change to the HTTP service and reports the result through XiuGaimmListener.
 * submit starts the request on an io thread with the module as subscriber, so onHttpSuccess or
 * onHttpError runs on the main thread. On errorcode 200 the response's error text is toasted on
 * the constructor's activity, and then xiuGaimmSuccess is called. Any other code, and any
 * transport error, call xiuGaimmError.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.BaseRsp;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 修改密码
 */
public class XiuGaimmModule extends BaseRequestModule {
    private final String TAG = XiuGaimmModule.class.getSimpleName();
    /**
     * Kept as the context for the success toast.
     */
    private Activity mActivity;

    public XiuGaimmModule(Activity activity, boolean useProgressDialog) {
        super(activity, useProgressDialog);
        this.mActivity = activity;
    }

    //设置interface对象
    private XiuGaimmListener xiuGaimmListener;

    //设置监听方法
    public void setLoginSuccessListener(XiuGaimmListener listener) {
        this.xiuGaimmListener = listener;
    }

    /**
     * The request carries confirmPassword, newPassword and username in that order. oldPassword is not
     * passed to pwdChange.
     */
    public void submit(String oldPassword, String newPassword, String confirmPassword, String username) {
        MyApplication.getInstance().getUserInfo();
        // username is sent exactly as given, and the stored login's user id is not part of this
        // request.
        MyHttpService.Builder.getHttpServer()
                .pwdChange(confirmPassword, newPassword, username)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String json) {
        BaseRsp baseRsp = JsonUtil.fromJson(json, BaseRsp.class);
        if (baseRsp.getErrorcode() == 200) {
            if (xiuGaimmListener != null) {
                // The toast is shown before xiuGaimmSuccess runs, and only inside the listener
                // null check.
                ToastUtil.show(mActivity, baseRsp.getError());
                xiuGaimmListener.xiuGaimmSuccess();
            }
        } else {
            if (xiuGaimmListener != null) {
                xiuGaimmListener.xiuGaimmError();
            }
        }
    }

    @Override
    protected void onHttpError() {
        if (xiuGaimmListener != null) {
            xiuGaimmListener.xiuGaimmError();
        }
    }

    public interface XiuGaimmListener {
        //加载方法的成功回调
        void xiuGaimmSuccess();

        //加载方法的失败回调
        void xiuGaimmError();
    }
}
