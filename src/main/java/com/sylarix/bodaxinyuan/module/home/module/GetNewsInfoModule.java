/*
 * Fetches news for the logged-in user from the WFBuilder server keyed siyuan and forwards the
 * outcome to a registered listener. getNewsInfo reads the user's phone from the application-wide
 * user info, builds the request, and subscribes this module with IO-thread execution and
 * main-thread delivery. onHttpSuccess parses the body as a BaseRsp: errorcode 200 calls
 * getNewsSuccess and any other value calls getNewsError, and each is passed the response's error
 * text. User info must already be stored on MyApplication before getNewsInfo is called.
 */
package com.sylarix.bodaxinyuan.module.home.module;

import android.app.Activity;
import android.app.AlertDialog;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.BaseRsp;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.utils.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GetNewsInfoModule extends BaseRequestModule {
    private final String TAG = GetNewsInfoModule.class.getSimpleName();

    private GetNewsInfoListener getNewsInfoListener;
    private AlertDialog.Builder builder;
    private Activity mActivity;

    public GetNewsInfoModule(Activity mActivity, boolean isAddLoadingView) {
        super(mActivity, isAddLoadingView);
        this.mActivity = mActivity;
    }

    public void setGetNewsInfoListener(GetNewsInfoListener getNewsInfoListener) {
        this.getNewsInfoListener = getNewsInfoListener;
    }

    public void getNewsInfo() {
        // This chain of getters runs on the calling thread before any request is built. If any
        // level along it is null, a NullPointerException is thrown from here and no network call
        // starts.
        String phone = MyApplication.getInstance().getUserInfo().getResult().getUserInfo().getPhone();

        MyHttpService
                .WFBuilder
                .getHttpServer("siyuan")
                .getNewsInfo(phone,"")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String result) {
        // Parsed only as a BaseRsp, so callers get the error text rather than any typed payload.
        // The same errorcode 200 rule as the other modules decides which callback runs.
        BaseRsp basicRsp = JsonUtil.fromJson(result, BaseRsp.class);
        if (basicRsp.getErrorcode() == 200) {
            if (this.getNewsInfoListener != null) {
                getNewsInfoListener.getNewsSuccess(basicRsp.getError());
            }
        } else {
            if (this.getNewsInfoListener != null) {
                getNewsInfoListener.getNewsError(basicRsp.getError());
            }
        }
    }

    @Override
    protected void onHttpError() {

    }

    public interface GetNewsInfoListener {
        void getNewsSuccess(String msg);
        void getNewsError(String msg);
    }
}
