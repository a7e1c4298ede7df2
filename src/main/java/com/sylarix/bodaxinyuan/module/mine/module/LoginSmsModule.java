/*
 * Logs in with a mobile number and SMS verification code, following the same steps as the password
 * login in LoginModule. On errorcode 200 the parsed response is serialized and saved under
 * LoginModule.USEREALAUTHVO, replacing any stored login, and then smsLoginSuccess is called. A
 * non-200 code or a transport failure calls smsLoginError without detail and leaves the stored
 * login as it was.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.SharedPreferencesUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

//验证码登录
public class LoginSmsModule extends BaseRequestModule {

    private final String TAG = LoginSmsModule.class.getSimpleName();

    private SmsLoginSuccessListener smsLoginSuccessListener;

    public LoginSmsModule(Activity activity, boolean isShowLoadingDialog) {
        super(activity, isShowLoadingDialog);
    }

    public void setSmsLoginSuccessListener(SmsLoginSuccessListener smsLoginSuccessListener) {
        this.smsLoginSuccessListener = smsLoginSuccessListener;
    }

    /**
     * mobile and authcode are sent unchanged. The result arrives on the main thread through
     * onHttpSuccess or onHttpError.
     */
    public void smsLogin(Context context, String mobile, String authcode) {
        MyHttpService.Builder.getHttpServer().smsLogin( mobile,authcode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String json) {
        LoginNormalRsp smsLogin = JsonUtil.fromJson(json, LoginNormalRsp.class);
        if (smsLogin.getErrorcode() == 200) {
            //存储登录信息
            String loginUserInfoRsp = JsonUtil.toJson(smsLogin);
            Log.e("TAG", "cleanUpData:USEREALAUTHVO 4" );
            MyApplication.getInstance().getSharedPreferencesUtil();
            // This is the key the password login writes, so the most recent successful login of
            // either kind is the one kept.
            SharedPreferencesUtil.putData(LoginModule.USEREALAUTHVO, loginUserInfoRsp);
            if (smsLoginSuccessListener != null) {
                smsLoginSuccessListener.smsLoginSuccess(smsLogin);
            }
        } else {
            smsLogin.getError();
            if (smsLoginSuccessListener != null) {
                // The stored login is not touched here.
                smsLoginSuccessListener.smsLoginError();
            }
        }
    }

    @Override
    protected void onHttpError() {
        // Transport failures and rejected codes share this callback.
        if (smsLoginSuccessListener != null) {
            smsLoginSuccessListener.smsLoginError();
        }
    }

    /**
     * For each response, at most one of these is called, and only if a listener was set.
     */
    public interface SmsLoginSuccessListener {
        void smsLoginSuccess(LoginNormalRsp loginNormalRsp);
        void smsLoginError();
    }

}
