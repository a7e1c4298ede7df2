/*
 * Sends a new-order request through the WFBuilder server keyed siyuan and reports the result to a
 * registered listener. getNewOrder subscribes the module itself to the request, with the network
 * call on an IO thread and delivery on the main thread. onHttpSuccess parses the response as a
 * BaseRsp and routes it by errorcode: 200 calls getNewOrderSuccess and anything else calls
 * getNewOrderError, and both receive the response's error text. If no listener has been set by the
 * time the response arrives, the result is ignored.
 */
package com.sylarix.bodaxinyuan.module.home.module;

import android.app.Activity;
import android.app.AlertDialog;

import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.BaseRsp;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.utils.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GetNewOrderModule extends BaseRequestModule{
    private final String TAG = GetNewOrderModule.class.getSimpleName();

    private GetNewOrderListener getNewOrderListener;
    private AlertDialog.Builder builder;
    private Activity mActivity;

    public GetNewOrderModule(Activity mActivity, boolean isAddLoadingView) {
        super(mActivity, isAddLoadingView);
        this.mActivity = mActivity;
    }

    public void setGetNewOrderListener(GetNewOrderListener getNewOrderListener) {
        this.getNewOrderListener = getNewOrderListener;
    }

    public void getNewOrder() {
        // Uses the WFBuilder entry point with the key siyuan, as the other siyuan requests in this
        // package do, rather than the plain Builder used for the token request.
        MyHttpService
                .WFBuilder
                .getHttpServer("siyuan")
                .getNewOrder("13800000000")//fixed test phone number
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String result) {
        BaseRsp basicRsp = JsonUtil.fromJson(result, BaseRsp.class);
        // The branch is chosen by the errorcode field alone. For example, a body carrying
        // errorcode 500 reaches this method and goes to getNewOrderError.
        if (basicRsp.getErrorcode() == 200) {
            if (this.getNewOrderListener != null) {
                getNewOrderListener.getNewOrderSuccess(basicRsp.getError());
            }
        } else {
            if (this.getNewOrderListener != null) {
                getNewOrderListener.getNewOrderError(basicRsp.getError());
            }
        }
    }

    @Override
    protected void onHttpError() {

    }

    public interface GetNewOrderListener {
        void getNewOrderSuccess(String msg);
        void getNewOrderError(String msg);
    }
}
