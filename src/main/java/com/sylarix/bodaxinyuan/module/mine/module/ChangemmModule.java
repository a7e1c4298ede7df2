/*
 * Submits a password change, relays the result to a listener and toasts the server's message.
 * submit sends the three passwords and the username through xiuGaimm on an IO thread. This module
 * observes on the main thread, so the result reaches onHttpSuccess or onHttpError. The success
 * toast needs a listener, but the failure toast is shown even without one.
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
 * @Title: ChangemmModule
 * @Package com.sylarix.bodaxinyuan.module.mine.module
 */
public class ChangemmModule extends BaseRequestModule {
    private final String TAG = ChangemmModule.class.getSimpleName();
    private XiuGaimmListener xiuGaimmListener;

    private Activity mActivity;

    public ChangemmModule(Activity context, boolean isLoadingShow) {
        super(context, isLoadingShow);
        mActivity = context;
    }

    public void setLoginSuccessListener(XiuGaimmListener listener) {
        this.xiuGaimmListener = listener;
    }

    public void submit(String oldPassword, String newPassword, String confirmPassword, String username) {
        MyApplication.getInstance().getUserInfo();
        // The argument order differs from submit's parameters: confirmPassword goes first, then
        // the old and new password, then the username; keep it in step with the xiuGaimm
        // declaration.
        MyHttpService.Builder.getHttpServer().xiuGaimm(confirmPassword, oldPassword, newPassword, username)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * 网络请求成功接口回调
     */
    @Override
    protected void onHttpSuccess(String result) {
        BaseRsp baseRsp = JsonUtil.fromJson(result, BaseRsp.class);
        // Code 200 means success; any other code calls the error callback and toasts getError() as
        // the reason for the failure.
        if (baseRsp.getErrorcode() == 200) {
            if (xiuGaimmListener != null) {
                ToastUtil.show(mActivity, baseRsp.getError());
                xiuGaimmListener.xiuGaimmSuccess();
            }
        } else {
            if (xiuGaimmListener != null) {
                xiuGaimmListener.xiuGaimmError();
            }
            ToastUtil.show(mActivity, baseRsp.getError());
        }
    }

    /**
     * 网络请求失败接口回调
     */
    @Override
    protected void onHttpError() {
        // A transport failure shows no toast and only calls the error callback.
        if (xiuGaimmListener != null) {
            xiuGaimmListener.xiuGaimmError();
        }
    }

    /**
     * 请求结果接口回调
     */
    public interface XiuGaimmListener {

        void xiuGaimmSuccess();

        void xiuGaimmError();
    }

}
