/*
 * Logs in to the WFBuilder server keyed siyuan with a phone number and reports the outcome to a
 * registered listener. siYuanLogin fills a SiYuanLogin request whose P0 holds a fixed action
 * string and whose P7 holds the credentials serialized as JSON text. It then subscribes this
 * module with IO-thread execution and main-thread delivery. onHttpSuccess parses the reply as a
 * BaseRsp: errorcode 200 calls siYuanLoginSuccess and anything else calls siYuanLoginError, each
 * with the response's error text. A listener must be set before the reply arrives, or the outcome
 * is lost.
 */
package com.sylarix.bodaxinyuan.module.home.module;

import android.app.Activity;
import android.app.AlertDialog;

import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.BaseRsp;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.home.bean.SiYuanLogin;
import com.sylarix.bodaxinyuan.utils.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SiYuanLoginModule extends BaseRequestModule {
    private final String TAG = SiYuanLoginModule.class.getSimpleName();

    private SiYuanLoginListener siYuanLoginListener;
    private AlertDialog.Builder builder;
    private Activity mActivity;

    public SiYuanLoginModule(Activity mActivity, boolean isAddLoadingView) {
        super(mActivity, isAddLoadingView);
        this.mActivity = mActivity;
    }

    public void setSiYuanLoginListener(SiYuanLoginListener siYuanLoginListener) {
        this.siYuanLoginListener = siYuanLoginListener;
    }

    public void siYuanLogin(String phone) {
        SiYuanLogin siYuanLogin = new SiYuanLogin();
        // The credentials go into a nested P7 object. setP7 below takes JsonUtil.toJson of it, so
        // P7 travels as a JSON string inside the request object rather than as a nested object.
        SiYuanLogin.P7 p7 = new SiYuanLogin.P7();
        p7.setPassWord("<PASSWORD>");
        p7.setPhoneNum(phone);
        // P0 carries the fixed action string. P1 through P6 are assigned explicitly, so every
        // positional field is set before sending.
        siYuanLogin.setP0("App_WeChat_LoginByPwd");
        siYuanLogin.setP1("");
        siYuanLogin.setP2("");
        siYuanLogin.setP3("");
        siYuanLogin.setP4("");
        siYuanLogin.setP5("");
        siYuanLogin.setP6("");
        siYuanLogin.setP7(JsonUtil.toJson(p7));

        MyHttpService
                .WFBuilder
                .getHttpServer("siyuan")
                .login(siYuanLogin)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String result) {
        BaseRsp basicRsp = JsonUtil.fromJson(result, BaseRsp.class);
        if (basicRsp.getErrorcode() == 200) {
            if (this.siYuanLoginListener != null) {
                siYuanLoginListener.siYuanLoginSuccess(basicRsp.getError());
            }
        } else {
            if (this.siYuanLoginListener != null) {
                siYuanLoginListener.siYuanLoginError(basicRsp.getError());
            }
        }
    }

    @Override
    protected void onHttpError() {

    }

    public interface SiYuanLoginListener {
        void siYuanLoginSuccess(String msg);
        void siYuanLoginError(String msg);
    }
}
