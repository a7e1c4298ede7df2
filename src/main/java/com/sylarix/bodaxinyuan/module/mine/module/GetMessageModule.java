/*
 * Loads one page of the message list for the logged-in user and reports it to an optional
 * listener. getMessagelist sends the user id, page number and page size on an io thread, and the
 * reply is parsed here on the main thread. Error code 200 passes the whole parsed reply to
 * setSuccess; anything else, or a failed request, calls setError.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.MessageListRsp;
import com.sylarix.bodaxinyuan.utils.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 获取消息中心列表
 */
public class GetMessageModule extends BaseRequestModule {
    private GetMessageSccessListener listener;

    public GetMessageModule(Activity activity, boolean isShowProgressDialog) {
        super(activity, isShowProgressDialog);
    }

    public void setGetOtherDeviceListener(GetMessageSccessListener listener) {
        this.listener = listener;
    }

    /**
     * Page number and size go to the server unchecked as strings; the caller keeps track of which
     * page comes next.
     */
    public void getMessagelist(String pageNo, String pageSize) {
        // Throws if no user is logged in, before any request is made.
        String userId = MyApplication.getInstance().getUserInfo().getResult().getUserInfo().getId();
        MyHttpService.Builder.getHttpServer()
                .getMessagelist(userId, pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String responseData) {
        MessageListRsp rsp = JsonUtil.fromJson(responseData, MessageListRsp.class);
        // Only the error code decides; the listener must handle a reply whose list is empty or
        // null.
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

    @Override
    protected void onHttpError() {
        if (listener != null) {
            listener.setError();
        }
    }

    public interface GetMessageSccessListener {
        void setSuccess(MessageListRsp messageListRsp);

        void setError();
    }
}
