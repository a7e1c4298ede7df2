/*
 * Performs username/password login. On errorcode 200 the parsed response is serialized back to
 * JSON and saved under USEREALAUTHVO, and only then is the listener told of success.
 * LoginSmsModule writes that same entry and LoginOutCleanDataUtil blanks it. The other constants
 * here name keys used elsewhere, such as HOMEDATAJSON for cached home data. A non-200 code and a
 * transport failure both reach the listener only as LoginError, without detail.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;
import android.util.Log;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginRequest;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.SharedPreferencesUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

//账号密码登录
public class LoginModule extends BaseRequestModule {

    private final String TAG = LoginModule.class.getSimpleName();
    //存储的用户名
    public static final String USERNAMES = "userNames";
    //用户真实信息
    public static final String USEREALAUTHVO = "userRealAuthVo";
    //存储token
    public static final String TOKEN = "tokin";
    //是否修改过密码
    public static final String HADCHANGEDPWD = "hadChangedPwd";
    //首页返回值
    public static final String HOMEDATAJSON = "homeDataJson";
    private LoginSuccessListener loginSuccessListener;


    public LoginModule(Activity activity, boolean isShowLoadingDialog) {
        super(activity, isShowLoadingDialog);
    }

    public void setLoginSuccessListener(LoginSuccessListener loginSuccessListener) {
        this.loginSuccessListener = loginSuccessListener;
    }

    /**
     * request must be non-null. Its username and password are sent unchanged, and the response is
     * delivered on the main thread.
     */
    public void LoginNormal(LoginRequest request) {
        MyHttpService.Builder.getHttpServer().loginNormal1(request.getUsername(), request.getPassword())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String json) {
        LoginNormalRsp loginNormalRsp = JsonUtil.fromJson(json, LoginNormalRsp.class);
        if (loginNormalRsp.getErrorcode() == 200) {
            //存储登录信息
            String loginUserInfoRsp = JsonUtil.toJson(loginNormalRsp);
            Log.e("TAG", "cleanUpData:USEREALAUTHVO 2" );
            MyApplication.getInstance().getSharedPreferencesUtil();
            // The entry is saved before the listener runs, so code reacting to LoginSuccess
            // already finds the new login stored.
            SharedPreferencesUtil.putData(USEREALAUTHVO, loginUserInfoRsp);
            if (loginSuccessListener != null) {
                loginSuccessListener.LoginSuccess(loginNormalRsp);
            }
        } else {
            loginNormalRsp.getError();
            if (loginSuccessListener != null) {
                // Nothing is written on this path, so any earlier stored login remains.
                loginSuccessListener.LoginError();
            }
        }
    }

    @Override
    protected void onHttpError() {
        // Transport failures report the same LoginError as a rejected login.
        if (loginSuccessListener != null) {
            loginSuccessListener.LoginError();
        }
    }

    /**
     * For each response, at most one of these two methods is called, and only if a listener was
     * set.
     */
    public interface LoginSuccessListener {
        void LoginSuccess(LoginNormalRsp loginNormalRsp);

        void LoginError();
    }

}
