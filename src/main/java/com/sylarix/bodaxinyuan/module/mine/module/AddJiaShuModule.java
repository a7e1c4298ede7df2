/*
 * Sends an add-relative request for the logged-in user and reports the server's verdict to a
 * listener. upDataJiaShu reads the user id from the application's cached login response and calls
 * addJiaShu on an IO thread. It subscribes this module itself on the main thread, so the outcome
 * is handled by the onHttpSuccess override below. A listener must be set with
 * setQuerySuccessListener before the reply arrives, or the result goes nowhere.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.BaseRsp;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.utils.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @Title: AddJiaShuModule
 * @Package com.sylarix.bodaxinyuan.module.mine.module
 */
public class AddJiaShuModule extends BaseRequestModule {
    private final String TAG = AddJiaShuModule.class.getSimpleName();
    /**
     * Receives the parsed outcome; when it is null, results are ignored.
     */
    private QueryJiaShuListener queryJiaShuListener;
    private AlertDialog.Builder builder;
    /**
     * 上下文
     */
    private Activity mActivity;

    public AddJiaShuModule(Activity context, boolean isLoadingShow) {
        super(context, isLoadingShow);
        mActivity = context;
    }

    public void setQuerySuccessListener(QueryJiaShuListener listener) {
        this.queryJiaShuListener = listener;
    }

    /**
     * Requires a logged-in user, because getUserInfo() and its nested getResult().getUserInfo()
     * are dereferenced without null checks; the user id is sent along with the five form fields.
     */
    public void upDataJiaShu(String idNumber, String idType, String phone, String username, String kinship) {
        LoginNormalRsp userInfo = MyApplication.getInstance().getUserInfo();
        String id = userInfo.getResult().getUserInfo().getId();
        userInfo.getResult().getToken();
        Log.e(TAG, "upDataJiaShu: " + kinship);
        MyHttpService.Builder.getHttpServer().addJiaShu(idNumber, idType, phone, username, id, kinship)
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
        // Errorcode 200 counts as success and any other code goes to the error callback; in both
        // branches getError() supplies the message text that is passed on.
        BaseRsp baseRsp = JsonUtil.fromJson(result, BaseRsp.class);
        if (baseRsp.getErrorcode() == 200) {
            if (queryJiaShuListener != null) {
                queryJiaShuListener.queryJiaShuListSuccess(baseRsp.getError());
            }
        } else {
            if (queryJiaShuListener != null) {
                queryJiaShuListener.queryJiaShuListError(baseRsp.getError());
            }
        }
    }

    /**
     * 网络请求失败接口回调
     */
    @Override
    protected void onHttpError() {

    }

    /**
     * 请求结果接口回调
     */
    public interface QueryJiaShuListener {
        //请求成功
        void queryJiaShuListSuccess(String message);

        //请求失败
        void queryJiaShuListError(String message);
    }

}
