/*
 * Fetches one message by id for the logged-in user and reports it to an optional listener.
 * getMessageDetail sends the user id and message id on an io thread and receives the reply on the
 * main thread. With error code 200 the whole parsed reply goes to setSuccess; any other code, or a
 * failed request, calls setError.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.MessageDetailRsp;
import com.sylarix.bodaxinyuan.utils.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 获取消息详情
 */
public class GetMessageDetailModule extends BaseRequestModule {
    private GetMessageDetailSccessListener listener;

    public GetMessageDetailModule(Activity activity, boolean isShowProgressDialog) {
        super(activity, isShowProgressDialog);
    }

    public void setGetOtherDeviceListener(GetMessageDetailSccessListener listener) {
        this.listener = listener;
    }

    public void getMessageDetail(String msgId) {
        // Reads the id from the stored user info, so it may run only after login; a missing part
        // of that chain throws.
        String userId = MyApplication.getInstance().getUserInfo().getResult().getUserInfo().getId();
        MyHttpService.Builder.getHttpServer()
                .getMessageDetail(userId, msgId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String responseData) {
        MessageDetailRsp rsp = JsonUtil.fromJson(responseData, MessageDetailRsp.class);
        // The result inside is not checked, so setSuccess can receive a reply with an empty or
        // null result.
        if (200 == rsp.getErrorcode()) {
            if (listener != null) {
                listener.setSuccess(rsp);
            }
        } else {
            if (listener != null) {
                listener.setError();
            }
        }
    }

    /**
     * A failed request and a non-200 reply look the same to the listener.
     */
    @Override
    protected void onHttpError() {
        if (listener != null) {
            listener.setError();
        }
    }

    public interface GetMessageDetailSccessListener {
        void setSuccess(MessageDetailRsp messageDetailRsp);

        void setError();
    }
}
