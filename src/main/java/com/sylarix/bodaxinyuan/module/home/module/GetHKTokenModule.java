/*
 * Requests an access token from the main HTTP service and hands the outcome to a registered
 * listener. getHKToken runs the call on an IO thread and delivers results to the Android main
 * thread, so onHttpSuccess and the listener callbacks run where UI work is allowed. The response
 * is parsed into HkTokenRsp. An errorcode of 200 passes result.aToken to getToeknSuccess, and any
 * other code passes the error text to getTokenError. The listener field is read only when the
 * response arrives, so if none has been set by then the outcome is dropped.
 */
package com.sylarix.bodaxinyuan.module.home.module;

import android.app.Activity;
import android.app.AlertDialog;

import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.home.bean.HkTokenRsp;
import com.sylarix.bodaxinyuan.utils.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GetHKTokenModule extends BaseRequestModule {
    private final String TAG = GetHKTokenModule.class.getSimpleName();
    
    private GetHKTokenListener getHKTokenListener;
    private AlertDialog.Builder builder;
    private Activity mActivity;

    public GetHKTokenModule(Activity mActivity, boolean isAddLoadingView) {
        super(mActivity, isAddLoadingView);
        this.mActivity = mActivity;
    }

    public void setGetHKTokenListener(GetHKTokenListener getHKTokenListener) {
        this.getHKTokenListener = getHKTokenListener;
    }

    public void getHKToken() {
        // Subscribing the module itself makes it the observer of the request, so its base-class
        // handlers receive the result. unsubscribeOn(io) keeps disposal of the network call off
        // the main thread.
        MyHttpService.Builder.getHttpServer().getHKToken()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String result) {
        // Success depends only on the errorcode inside the body. For example, a body with
        // errorcode 401 still arrives here and is routed to getTokenError.
        HkTokenRsp basicRsp = JsonUtil.fromJson(result, HkTokenRsp.class);
        if (basicRsp.getErrorcode() == 200) {
            if (this.getHKTokenListener != null) {
                getHKTokenListener.getToeknSuccess(basicRsp.getResult().getaToken());
            }
        } else {
            if (this.getHKTokenListener != null) {
                getHKTokenListener.getTokenError(basicRsp.getError());
            }
        }
    }

    @Override
    protected void onHttpError() {

    }

    public interface GetHKTokenListener {
        void getToeknSuccess(String token);
        void getTokenError(String msg);
    }
}
