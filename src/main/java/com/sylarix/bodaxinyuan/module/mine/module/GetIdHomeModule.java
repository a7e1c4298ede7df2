/*
 * Loads the logged-in user's communities and houses by user id and passes the result list to an
 * optional listener. getIdHome sends the request on an io thread, and this module handles the
 * reply on the main thread. Error code 200 calls the success method with the list, which is passed
 * unchecked; any other code, or a failed request, calls the error method.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.GetIdHomeBean;
import com.sylarix.bodaxinyuan.utils.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 获取用户的小区和房屋
 */
public class GetIdHomeModule extends BaseRequestModule {
    private GetIdHomeListener getIdHomeListener;

    public GetIdHomeModule(Activity activity, boolean isShowProgressDialog) {
        super(activity, isShowProgressDialog);
    }

    /**
     * Only one listener is held; a second call replaces the first.
     */
    public void setGetVedioListener(GetIdHomeListener listener) {
        getIdHomeListener = listener;
    }

    public void getIdHome() {
        // Requires a logged-in user: a null anywhere along the user info chain throws before the
        // request is sent.
        String userId = MyApplication.getInstance().getUserInfo().getResult().getUserInfo().getId();
        MyHttpService.Builder.getHttpServer()
                .getIdHome(userId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String responseData) {
        GetIdHomeBean rsp = JsonUtil.fromJson(responseData, GetIdHomeBean.class);
        // Only the code decides; the listener must handle an empty or null list.
        if (200 == rsp.getErrorcode()) {
            if (getIdHomeListener != null) {
                getIdHomeListener.getIdHomeSuccess(rsp.getResult());
            }
        } else {
            if (getIdHomeListener != null) {
                getIdHomeListener.getIdHomeError();
            }
        }
    }

    /**
     * Transport failures reach the same error method as a non-200 reply.
     */
    @Override
    protected void onHttpError() {
        if (getIdHomeListener != null) {
            getIdHomeListener.getIdHomeError();
        }
    }

    public interface GetIdHomeListener {
        void getIdHomeSuccess(List<GetIdHomeBean.ResultDTO> resultDTOS);

        void getIdHomeError();
    }
}
