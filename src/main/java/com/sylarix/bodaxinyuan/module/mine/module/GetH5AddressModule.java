/*
 * Fetches page addresses from the server, stores two of them in H5addressUtils and reports the
 * outcome to an optional listener. getH5Add runs the request on an io thread and handles the reply
 * on the main thread. A reply with error code 200 and a result stores the addresses before the
 * success call, so the listener can already read them; any other reply, or a failed request, calls
 * the error method.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.HomeRspNew;
import com.sylarix.bodaxinyuan.utils.H5addressUtils;
import com.sylarix.bodaxinyuan.utils.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the H5 page addresses and hands them to H5addressUtils for the pages that open them.
 */
public class GetH5AddressModule extends BaseRequestModule {
    private GetH5Listener getH5Listener;

    public GetH5AddressModule(Activity activity, boolean isShowLoadingDialog) {
        super(activity, isShowLoadingDialog);
    }

    /**
     * Holds one listener, which may be null; each callback checks it first, and a later call
     * replaces the earlier listener.
     */
    public void setGetViagglelxListener(GetH5Listener getH5Listener) {
        this.getH5Listener = getH5Listener;
    }

    public void getH5Add() {
        MyHttpService.Builder.getHttpServer().getNews()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String json) {
        HomeRspNew hrn = JsonUtil.fromJson(json, HomeRspNew.class);
        // Needs both the code and a non-null result: a 200 reply with no result counts as an
        // error.
        if (hrn.getErrorcode() == 200 && hrn.getResult() != null) {
            // 最新服务 detail page and the repair records (工单) page
            H5addressUtils.setNEWSLISTDETAILUrl(hrn.getResult().getNewsListDetailUrl());
            H5addressUtils.setBXJL(hrn.getResult().getWorkOrdStateUrl());
            if (getH5Listener != null) {
                getH5Listener.getH5addressSuccess(hrn);
            }
        } else {
            if (getH5Listener != null) {
                getH5Listener.getH5addressError();
            }
        }
    }

    /**
     * Transport failures end in the same error callback as a rejected reply.
     */
    @Override
    protected void onHttpError() {
        if (getH5Listener != null) {
            getH5Listener.getH5addressError();
        }
    }

    public interface GetH5Listener {
        void getH5addressSuccess(HomeRspNew homeRspNew);

        void getH5addressError();
    }
}
