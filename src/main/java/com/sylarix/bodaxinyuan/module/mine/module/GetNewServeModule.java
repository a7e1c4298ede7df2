/*
 * Loads one page of work orders for the logged-in user, identified by phone number, and reports
 * the parsed reply to an optional listener. getNewServe sends the page, count and phone on an io
 * thread and handles the reply on the main thread. Error code 200 calls getNewServeSuccess with
 * the bean; any other code, or a failed request, calls getNewServeError.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.NewServeBean;
import com.sylarix.bodaxinyuan.utils.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 最新服务：the logged-in user's work orders, page by page.
 */
public class GetNewServeModule extends BaseRequestModule {
    private GetNewServeListener getNewServeListener;

    public GetNewServeModule(Activity activity, boolean isShowProgressDialog) {
        super(activity, isShowProgressDialog);
    }

    public void setGetViagglelxListener(GetNewServeListener listener) {
        getNewServeListener = listener;
    }

    /**
     * page and number are passed through unchecked as the page index and page size strings.
     */
    public void getNewServe(String page, String number) {
        // Keyed by the stored phone number rather than the user id; it throws if no user is logged
        // in.
        String mobile = MyApplication.getInstance().getUserInfo().getResult().getUserInfo().getPhone();
        MyHttpService.Builder.getHttpServer()
                .getNewServe(page, number, mobile)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String responseData) {
        NewServeBean bean = JsonUtil.fromJson(responseData, NewServeBean.class);
        // Only the code is checked, so a page with no orders still counts as success.
        if (200 == bean.getErrorcode()) {
            if (getNewServeListener != null) {
                getNewServeListener.getNewServeSuccess(bean);
            }
        } else {
            if (getNewServeListener != null) {
                getNewServeListener.getNewServeError();
            }
        }
    }

    @Override
    protected void onHttpError() {
        if (getNewServeListener != null) {
            getNewServeListener.getNewServeError();
        }
    }

    public interface GetNewServeListener {
        void getNewServeSuccess(NewServeBean bean);

        void getNewServeError();
    }
}
