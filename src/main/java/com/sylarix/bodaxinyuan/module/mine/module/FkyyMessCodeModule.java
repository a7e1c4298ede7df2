/*
 * Requests an SMS verification code for a mobile number and shows the server's reply text as a
 * toast. appMessCode runs the call on an io thread, observes it on the main thread and subscribes
 * this module, whose onHttpSuccess or onHttpError handles the result.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 访客预约 发送验证码
 */
public class FkyyMessCodeModule extends BaseRequestModule {
    /**
     * Kept as the context for the toast in onHttpSuccess.
     */
    private Activity mActivity;

    public FkyyMessCodeModule(Activity activity, boolean isShowProgressDialog) {
        super(activity, isShowProgressDialog);
        mActivity = activity;
    }

    public void appMessCode(String mobile) {
        MyHttpService.Builder.getHttpServer()
                .appMessCode(mobile)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String responseData) {
        // The server's message tells the user the code was sent.
        LoginNormalRsp rsp = JsonUtil.fromJson(responseData, LoginNormalRsp.class);
        // Shown whatever the error code is, because the reply's error text carries the message for
        // the user.
        ToastUtil.show(mActivity, rsp.getError());
    }

    /**
     * Left empty, so a failed request gives no feedback from this module.
     */
    @Override
    protected void onHttpError() {
    }
}
