/*
 * Sends a request keyed by the logged-in user's id and tells an optional listener only whether it
 * succeeded. getVedio runs the request on an io thread and handles the reply on the main thread.
 * The reply is parsed just to read its error code: 200 calls getVedioSuccess, and any other code,
 * or a failed request, calls getVedioError.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.GetVedioRsp;
import com.sylarix.bodaxinyuan.utils.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 获取视频
 */
public class GetVedioModule extends BaseRequestModule {
    private GetVedioListener getVedioListener;

    public GetVedioModule(Activity activity, boolean isShowProgressDialog) {
        super(activity, isShowProgressDialog);
    }

    public void setGetVedioListener(GetVedioListener listener) {
        getVedioListener = listener;
    }

    public void getVedio() {
        // Throws if no user is logged in, before any request is made.
        String userId = MyApplication.getInstance().getUserInfo().getResult().getUserInfo().getId();
        MyHttpService.Builder.getHttpServer()
                .getVedio(userId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String responseData) {
        GetVedioRsp rsp = JsonUtil.fromJson(responseData, GetVedioRsp.class);
        if (200 == rsp.getErrorcode()) {
            if (getVedioListener != null) {
                // No data reaches the listener; the parsed reply is dropped once its code has been
                // read.
                getVedioListener.getVedioSuccess();
            }
        } else {
            if (getVedioListener != null) {
                getVedioListener.getVedioError();
            }
        }
    }

    @Override
    protected void onHttpError() {
        if (getVedioListener != null) {
            getVedioListener.getVedioError();
        }
    }

    public interface GetVedioListener {
        void getVedioSuccess();

        void getVedioError();
    }
}
