/*
 * Registers a new account from a phone number, password, registration type and SMS code, and
 * reports the result. LoginNormal sends these fields on an IO thread and observes the reply on the
 * main thread; the module subscribes itself, so onHttpSuccess or onHttpError handles it. Unlike
 * the other modules, success here is read from a boolean success field through org.json, not from
 * an errorcode. On success the raw body is passed on untouched, so the listener must parse
 * anything further itself.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.RegisterRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册账号
 */
public class RegisterModule extends BaseRequestModule {
    private final String TAG = RegisterModule.class.getSimpleName();

    public static final String USEREALAUTHVO = "userRealAuthVo";
    public static final String USERNAMES = "userNames";
    public static final String HOMEDATAJSON = "homeDataJson";
    public static final String HADCHANGEDPWD = "hadChangedPwd";
    /**
     * The single receiver of the registration result; results are dropped while it is null.
     */
    private LoginSuccessListener loginSuccessListener;

    public RegisterModule(Activity activity, boolean isShowProgressDialog) {
        super(activity, isShowProgressDialog);
    }


    /**
     * Despite its name, this setter registers the listener for the registration result.
     */
    public void setLoginSuccessListener(LoginSuccessListener listener) {
        loginSuccessListener = listener;
    }

    /**
     * 注册
     */
    public void LoginNormal(RegisterRequest registerRequest) {
        // Only these four fields of the request object are sent, in this order.
        MyHttpService.Builder.getHttpServer()
                .register(registerRequest.getPhone(),registerRequest.getPassword(),registerRequest.getRegType(),registerRequest.getSmscode())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String responseData) {


        // The body is parsed as generic JSON here because only the success flag is needed.
        JSONObject loginNormalRsp = null;
        try {
            loginNormalRsp = new JSONObject(responseData);
            // getBoolean throws JSONException if the field is missing or is not a boolean, which
            // sends control to the catch below.
            boolean success = loginNormalRsp.getBoolean("success");
            if (success) {
                if (loginSuccessListener != null) {
                    // Hands over the unparsed body string, leaving the listener to read the
                    // account data.
                    loginSuccessListener.LoginSuccess(responseData);
                }
            }else {
                if (loginSuccessListener != null) {
                    loginSuccessListener.LoginError();
                }
            }
        } catch (JSONException e) {
            // A body that cannot be parsed is rethrown unchecked instead of reaching LoginError,
            // so the listener gets no callback for it.
            throw new RuntimeException(e);
        }



    }

    @Override
    protected void onHttpError() {
        // Transport failures go to LoginError, the same callback as a false success flag.
        if (loginSuccessListener != null) {
            loginSuccessListener.LoginError();
        }
    }


    /**
     * 注册结果接口
     */
    public interface LoginSuccessListener{
        /**
         * 注册成功
         */
        void LoginSuccess(String responseData);

        /**
         * 注册失败
         */
        void LoginError();

    }
}
