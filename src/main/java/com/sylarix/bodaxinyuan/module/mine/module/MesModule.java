/*
 * Asks the server to send an SMS to a mobile number and reports whether the server accepted the
 * request. Unlike the login modules, it checks the boolean "success" field of the raw JSON instead
 * of an errorcode. On success it passes the whole unparsed body to the listener. It stores
 * nothing, and its key constants carry the same string values as the matching ones in LoginModule.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.MesRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按手机号发送短信请求
 */
public class MesModule extends BaseRequestModule {

    private final String TAG = MesModule.class.getSimpleName();
    //存储的用户名
    public static final String USERNAMES = "userNames";
    //用户真实信息
    public static final String USEREALAUTHVO = "userRealAuthVo";
    //是否修改过密码
    public static final String HADCHANGEDPWD = "hadChangedPwd";
    //首页返回值
    public static final String HOMEDATAJSON = "homeDataJson";
    private LoginSuccessListener loginSuccessListener;


    public MesModule(Activity activity, boolean isShowLoadingDialog) {
        super(activity, isShowLoadingDialog);
    }

    public void setLoginSuccessListener(LoginSuccessListener loginSuccessListener) {
        this.loginSuccessListener = loginSuccessListener;
    }

    /**
     * Only the mobile number from the request is sent.
     */
    public void LoginNormal(MesRequest request) {
        MyHttpService.Builder.getHttpServer().mes(request.getMobile())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String json) {
        JSONObject jsonObject = null;
        try {
            // The body must be a JSON object with a boolean "success" field. For example,
            // {"success":false} leads to LoginError, while a missing field makes getBoolean throw
            // JSONException.
            jsonObject = new JSONObject(json);
            if (jsonObject.getBoolean("success")) {
                //成功
                if (loginSuccessListener != null) {
                    loginSuccessListener.LoginSuccess(json);
                }
            } else {
                if (loginSuccessListener != null) {
                    loginSuccessListener.LoginError();
                }
            }

        } catch (JSONException e) {
            // A body that cannot be read this way is rethrown as an unchecked exception instead of
            // being reported through the listener.
            throw new RuntimeException(e);
        }

    }

    @Override
    protected void onHttpError() {
        // A transport failure gives the same LoginError as a refusal by the server.
        if (loginSuccessListener != null) {
            loginSuccessListener.LoginError();
        }

    }

    /**
     * LoginSuccess receives the raw response text, so the caller does its own parsing.
     */
    public interface LoginSuccessListener {
        void LoginSuccess(String json);

        void LoginError();
    }

}
