/*
 * Logs the current user out on the server and reports whether it worked. quitLogin sends the
 * session token from the login response held by MyApplication, with the request on an IO thread
 * and delivery on the main thread. The module subscribes itself, so the reply is handled in
 * onHttpSuccess, where an errorcode of 200 means success, or in onHttpError on transport failure.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.BaseRsp;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.utils.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 获取登出
 */

public class QuitLoginModule extends BaseRequestModule{
    private final String TAG = QuitLoginModule.class.getSimpleName();
    /**
     * The single registered receiver of the logout result; it may be null.
     */
    private QuitLoginListener quitLoginListener;

    public QuitLoginModule(Activity activity, boolean isShowProgressDialog) {
        super(activity, isShowProgressDialog);
    }


    /**
     * Registers the logout result listener; a later call replaces the earlier one.
     */
    public void setLoginSuccessListener(QuitLoginListener listener) {
        quitLoginListener = listener;
    }

    /**
     * 登出
     */
    public void quitLogin() {
        // Needs the stored login to still be present, since the token is read from it without null
        // checks.
        LoginNormalRsp userInfo = MyApplication.getInstance().getUserInfo();


        // Logout is keyed by the session token rather than the user id, unlike the query modules.
        String token = userInfo.getResult().getToken();
        // The main-thread observer lets the listener leave the screen directly after the result.
        MyHttpService.Builder.getHttpServer()
                .quitLogin(token)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String responseData) {
        BaseRsp baseRsp = JsonUtil.fromJson(responseData, BaseRsp.class);
        // Only errorcode 200 counts as a successful logout; any other code goes to quitError.
        if (baseRsp.getErrorcode()==200){
            if (quitLoginListener != null) {
                quitLoginListener.quitSuccess();
            }
        }else {
            if (quitLoginListener != null) {
                quitLoginListener.quitError();
            }
        }




    }

    @Override
    protected void onHttpError() {
        // Network failure and a server refusal both reach quitError, so the listener cannot tell
        // them apart.
        if (quitLoginListener != null) {
            quitLoginListener.quitError();
        }
    }


    /**
     * 登出接口
     */
    public interface QuitLoginListener{
        /**
         * 登出成功
         */
        void quitSuccess();

        /**
         * 登出失败
         */
        void quitError();

    }
}
