/*
 * Submits a new phone number for the logged-in user and tells a listener whether the change took.
 * submit takes the user id from the application's cached login response and runs changePhone on an
 * IO thread. It observes on the main thread with this module as subscriber, so the outcome lands
 * in onHttpSuccess or onHttpError. A rejected reply and a transport failure both call
 * changePhoneError, so the listener gets the same signal for either kind of failure.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.BaseRsp;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @Title: ChangePhoneModule
 * @Package com.sylarix.bodaxinyuan.module.mine.module
 */
public class ChangePhoneModule extends BaseRequestModule {
    private final String TAG = ChangePhoneModule.class.getSimpleName();
    private ChangePhoneListener changePhoneListener;

    private Activity mActivity;

    public ChangePhoneModule(Activity context, boolean isLoadingShow) {
        super(context, isLoadingShow);
        mActivity = context;
    }

    public void setLoginSuccessListener(ChangePhoneListener listener) {
        this.changePhoneListener = listener;
    }

    /**
     * Assumes a logged-in user, because the nested user info is read without null checks.
     */
    public void submit(String phone) {
        LoginNormalRsp userinfo = MyApplication.getInstance().getUserInfo();
        String id = userinfo.getResult().getUserInfo().getId();
        MyHttpService.Builder.getHttpServer().changePhone(phone, id)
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
        // On code 200 the server's message from getError() is toasted and success is reported, but
        // only when a listener is set; other codes report an error without any message.
        if (baseRsp.getErrorcode() == 200) {
            if (changePhoneListener != null) {
                ToastUtil.show(mActivity, baseRsp.getError());
                changePhoneListener.changePhoneSuccess();
            }
        } else {
            if (changePhoneListener != null) {
                changePhoneListener.changePhoneError();
            }
        }

    }

    /**
     * 网络请求失败接口回调
     */
    @Override
    protected void onHttpError() {
        if (changePhoneListener != null) {
            changePhoneListener.changePhoneError();
        }
    }

    /**
     * 请求结果接口回调
     */
    public interface ChangePhoneListener {

        void changePhoneSuccess();

        void changePhoneError();
    }

}
