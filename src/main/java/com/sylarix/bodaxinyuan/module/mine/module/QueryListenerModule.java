/*
 * Asks the server for the logged-in user's home listening state and returns the parsed response to
 * a listener. queryHomeListener reads the user id from the login response held by MyApplication,
 * sends the request off the main thread, and observes the reply on the main thread. The module
 * subscribes itself, so the reply comes back through onHttpSuccess, which checks errorcode, or
 * through onHttpError on transport failure. Both failure routes end in the same argument-less
 * error callback.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.module.mine.bean.OtherisListener;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class QueryListenerModule extends BaseRequestModule {
    private final String TAG = QueryListenerModule.class.getSimpleName();
    /**
     * When this is null, results are parsed and logged but go nowhere.
     */
    private QueryHomeListener queryHomeListener;

    public QueryListenerModule(Activity activity, boolean isShowProgressDialog) {
        super(activity, isShowProgressDialog);
    }


    /**
     * Register before calling queryHomeListener, or the reply may arrive with no one to receive
     * it.
     */
    public void setQueryHomeListener(QueryHomeListener listener) {
        queryHomeListener = listener;
    }

    /**
     * 查询监听状态
     */
    public void queryHomeListener() {
        // Requires an active login; the id chain throws if any level of the stored response is
        // missing.
        LoginNormalRsp userInfo = MyApplication.getInstance().getUserInfo();
        String userId = userInfo.getResult().getUserInfo().getId();
        // Subscribing this module routes the reply to onHttpSuccess or onHttpError below, with
        // delivery on the main thread.
        MyHttpService.Builder.getHttpServer()
                .queryHomeListener(userId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String responseData) {
        OtherisListener otherisListener = JsonUtil.fromJson(responseData, OtherisListener.class);
         // Re-serializing the parsed bean for the log shows which fields survived the mapping.
         String json = JsonUtil.toJson(otherisListener);

        LogUtil.i(TAG, "加载成功..." + json);
        // On errorcode 200 the whole response object is handed to the listener; any other code
        // is an error.
        if (200 == otherisListener.getErrorcode()) {
            if (queryHomeListener != null) {
                queryHomeListener.querySuccess(otherisListener);
            }
        } else {
            if (queryHomeListener != null) {
                queryHomeListener.queryError();
            }
        }

    }

    @Override
    protected void onHttpError() {
        // Transport failures share the same error callback as a non-200 code, so the listener sees
        // one kind of failure.
        if (queryHomeListener != null) {
            queryHomeListener.queryError();
        }
    }


    /**
     * 查询监听状态接口
     */
    public interface QueryHomeListener{
        /**
         * 查询成功
         */
        void querySuccess(OtherisListener otherisListener);

        /**
         * 查询失败
         */
        void queryError();

    }
}
