/*
 * Asks the server to send an SMS to a phone number and tells a listener whether the request was
 * accepted. sendMessage issues sendSms on an IO thread and observes the reply on the main thread;
 * the module subscribes itself, so onHttpSuccess or onHttpError handles it. A parsed errorcode of
 * 200 calls the success callback with the server's message text, and any other code or a transport
 * failure calls the error callback.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;
import android.content.Context;

import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.BaseRsp;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 获取发送短信 请求
 */
public class SendSmsModule extends BaseRequestModule {
    private final String TAG = SendSmsModule.class.getSimpleName();
    /**
     * The field has the same name as its interface type; it is null until setsmsSuccessListener is
     * called.
     */
    private sendSmsSuccessListener sendSmsSuccessListener;
    public SendSmsModule(Activity activity, boolean isShowProgressDialog) {
        super(activity, isShowProgressDialog);
    }

    public void setsmsSuccessListener(SendSmsModule.sendSmsSuccessListener listener) {
        sendSmsSuccessListener = listener;
    }

    /**
     * The phone number is sent as given, with no formatting or validation here.
     */
    public void sendMessage(Context ctx,String phone){
        // Subscribing the module routes the reply to the overrides below, on the main thread.
        MyHttpService.Builder.getHttpServer()
                .sendSms(phone)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }


    @Override
    protected void onHttpSuccess(String responseData) {


        BaseRsp sendDataRsp = JsonUtil.fromJson(responseData, BaseRsp.class);
        // Re-serializes the parsed body only for logging.
        String json = JsonUtil.toJson(sendDataRsp);

        LogUtil.i(TAG, "加载成功..." + json);
        // The errorcode check decides the outcome; for example, 200 calls setSmsSuccess and 400
        // calls sendSmsError.
        if (200 == sendDataRsp.getErrorcode()) {
            if (sendSmsSuccessListener != null) {
                // The success callback receives the body's error field, which carries the server's
                // message text even on success.
                sendSmsSuccessListener.setSmsSuccess(sendDataRsp.getError());
            }
        } else {
            if (sendSmsSuccessListener != null) {
                sendSmsSuccessListener.sendSmsError();
            }
        }


    }

    @Override
    protected void onHttpError() {
        if (sendSmsSuccessListener != null) {
            // Transport failures and non-200 codes share this argument-less error callback.
            sendSmsSuccessListener.sendSmsError();
        }
    }

    /**
     * 发送短信结果接口
     */
    public interface sendSmsSuccessListener{
        /**
         * 短信发送成功
         */
        void setSmsSuccess(String msg);

        /**
         * 短信发送失败
         */
        public void sendSmsError();
    }
}
