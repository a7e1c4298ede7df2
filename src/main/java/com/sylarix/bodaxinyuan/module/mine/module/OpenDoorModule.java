/*
 * Sends an open-door command for one device on behalf of the logged-in user. The outcome is
 * reported through a listener and with a toast on the activity given to the constructor. The user
 * id is read from the stored login info when setOpenDoor is called, so a user must already be
 * logged in. On errorcode 200 the success callback fires and then "开门成功" is shown. On any other
 * code the error callback fires and the server's error text is shown. A transport failure calls
 * only the error callback and shows no toast.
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
 * 开门
 */
public class OpenDoorModule extends BaseRequestModule {

    private final String TAG = OpenDoorModule.class.getSimpleName();
    private QuerySetAccesscontrolListener querySetAccesscontrolListener;
    /**
     * Kept so the toasts in onHttpSuccess have a context to show on.
     */
    private Activity mActivity;
    public OpenDoorModule(Activity activity, boolean isShowLoadingDialog) {
        super(activity, isShowLoadingDialog);
        mActivity = activity;
    }

    public void setQuerySuccessListener(QuerySetAccesscontrolListener querySetAccesscontrolListener) {
        this.querySetAccesscontrolListener = querySetAccesscontrolListener;
    }

    /**
     * getUserInfo must return a login with a result and user info; otherwise a
     * NullPointerException is thrown before any request is sent.
     */
    public void setOpenDoor(String deviceId) {
        //获取用户信息
        LoginNormalRsp loginNormalRsp = MyApplication.getInstance().getUserInfo();
        String id = loginNormalRsp.getResult().getUserInfo().getId();
        // The user id is sent together with the device id, and the response is delivered on the
        // main thread.
        MyHttpService.Builder.getHttpServer().openDoor(id, deviceId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);


    }

    @Override
    protected void onHttpSuccess(String json) {
        BaseRsp baseRsp = JsonUtil.fromJson(json, BaseRsp.class);
        if (baseRsp.getErrorcode() == 200) {
            //成功
            if (querySetAccesscontrolListener != null) {
                querySetAccesscontrolListener.querySetAccesscontrolSuccess();
            }
            // The toast is shown after the listener runs, even when no listener is set.
            ToastUtil.show(mActivity, "开门成功");
        } else {
            if (querySetAccesscontrolListener != null) {
                querySetAccesscontrolListener.querySetAccesscontrolError();
            }
            // The server's error text is shown directly, even when no listener is set.
            ToastUtil.show(mActivity, baseRsp.getError());
        }

    }

    @Override
    protected void onHttpError() {
        // Unlike a non-200 response, a transport failure shows no toast.
        if (querySetAccesscontrolListener != null) {
            querySetAccesscontrolListener.querySetAccesscontrolError();
        }

    }

    /**
     * For each response, at most one of these is called, and only if a listener was set.
     */
    public interface QuerySetAccesscontrolListener {
        void querySetAccesscontrolSuccess();

        void querySetAccesscontrolError();
    }

}
