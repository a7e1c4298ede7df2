/*
 * Fetches the other access-control devices tied to the logged-in user and hands the parsed list to
 * a listener. getOherDevice takes the user id from the login response held by MyApplication and
 * issues the request; the module subscribes itself, so the reply arrives in onHttpSuccess or
 * onHttpError. An errorcode of 200 delivers the result list, and any other code delivers the
 * server's error text. A transport failure delivers a fixed failure message instead, so the
 * listener always gets a string it can show.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.module.mine.bean.OtherMenJinRsp;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 外部设备请求
 */
public class OtherDeviceModule extends BaseRequestModule {
    private final String TAG = OtherDeviceModule.class.getSimpleName();
    /**
     * Receives exactly one of the two callbacks per request; while it is null the outcome is
     * discarded.
     */
    private GetOherDeviceSuccessListener getOherDeviceSuccessListener;

    public OtherDeviceModule(Activity activity, boolean isShowProgressDialog) {
        super(activity, isShowProgressDialog);
    }
    public void setGetOtherDeviceListener(GetOherDeviceSuccessListener listener) {
        getOherDeviceSuccessListener = listener;
    }

    /**
     * Needs a stored login, because the id is read through the login response without null checks.
     */
    public void getOherDevice(){
        LoginNormalRsp userInfo = MyApplication.getInstance().getUserInfo();
        String userId = userInfo.getResult().getUserInfo().getId();

        // The request is subscribed on an IO thread, and delivery is observed on the main thread
        // so listeners can update views directly.
        MyHttpService.Builder.getHttpServer()
                .getOherDevice(userId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String responseData) {
        OtherMenJinRsp otherMenJinRsp = JsonUtil.fromJson(responseData, OtherMenJinRsp.class);
         // Serializes the parsed object back to JSON only for the log line, so the log shows what
         // was actually mapped and not the raw body.
         String json = JsonUtil.toJson(otherMenJinRsp);

        LogUtil.i(TAG, "加载成功..." + json);
        if (200 == otherMenJinRsp.getErrorcode()) {
            if (getOherDeviceSuccessListener != null) {
                getOherDeviceSuccessListener.getOherDeviceSuccess(otherMenJinRsp.getResult());
            }
        }else {
            if (getOherDeviceSuccessListener != null) {
                // Passes the server's own error text so the caller can display why the query was
                // refused.
                getOherDeviceSuccessListener.getOherDeviceError(otherMenJinRsp.getError());
            }
        }




    }

    @Override
    protected void onHttpError() {
        if (getOherDeviceSuccessListener != null) {
            // Uses a fixed message because a transport failure has no response body to read an
            // error from.
            getOherDeviceSuccessListener.getOherDeviceError("请求失败");
        }
    }

    /**
     * 获取其他设备接口
     */
    public interface GetOherDeviceSuccessListener {
        /**
         * 其他设备获取成功
         * @param result
         */
        void getOherDeviceSuccess(List<OtherMenJinRsp.ResultBean> result);

        /**
         * 其他设备获取失败
         */
        public void getOherDeviceError(String msg);
    }
}
