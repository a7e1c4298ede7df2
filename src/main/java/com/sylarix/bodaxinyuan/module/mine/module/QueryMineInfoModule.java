/*
 * Fetches the logged-in user's profile details and hands the parsed response to a listener.
 * getMineInfo takes the user id from the login response held by MyApplication and calls userDetail
 * on an IO thread, with delivery on the main thread. Because the module subscribes itself, the
 * reply lands in onHttpSuccess, which checks errorcode, or in onHttpError if the request fails.
 * Only an errorcode of 200 reaches the success callback.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.module.mine.bean.MineInfoRsp;
import com.sylarix.bodaxinyuan.utils.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class QueryMineInfoModule extends BaseRequestModule {
    private final String TAG = QueryMineInfoModule.class.getSimpleName();
    private Activity mActivity;
    /**
     * Stays null until a listener is set, and both outcomes are ignored while it is null.
     */
    private QueryMineInfoListener queryMineInfoListener;


    public QueryMineInfoModule(Activity activity, boolean isShowProgressDialog) {
        super(activity, isShowProgressDialog);
        mActivity = activity;
    }


    /**
     * The setter keeps only the latest listener, so a second call replaces the first.
     */
    public void setQuerySuccessListener(QueryMineInfoListener listener) {
        queryMineInfoListener = listener;
    }

    /**
     * 获取我的信息
     */
    public void getMineInfo() {
        // Needs a completed login, since the stored login response is walked without null checks
        // to reach the id.
        LoginNormalRsp userInfo = MyApplication.getInstance().getUserInfo();


        String userId = userInfo.getResult().getUserInfo().getId();
        // The IO thread does the request, and the main thread receives the callbacks so the
        // profile can be bound straight to views.
        MyHttpService.Builder.getHttpServer()
                .userDetail(userId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String responseData) {
        MineInfoRsp userDataRsp = JsonUtil.fromJson(responseData, MineInfoRsp.class);
        // A body with any code other than 200, for example 401, goes to the error callback, and
        // its error text is not passed on.
        if (userDataRsp.getErrorcode()==200){
            if (queryMineInfoListener != null) {
                // Passes the whole response rather than an inner result, so the listener reads the
                // fields it needs itself.
                queryMineInfoListener.queryMineInfoSuccess(userDataRsp);
            }
        }else {
            if (queryMineInfoListener != null) {
                queryMineInfoListener.queryMineInfoError();
            }
        }




    }

    @Override
    protected void onHttpError() {
        if (queryMineInfoListener != null) {
            queryMineInfoListener.queryMineInfoError();
        }
    }


    /**
     * 获取我的信息接口
     */
    public interface QueryMineInfoListener{
        /**
         * 获取我的信息成功
         * @param userDataRsp
         */
        void queryMineInfoSuccess(MineInfoRsp userDataRsp);

        /**
         * 获取我的信息失败
         */
        void queryMineInfoError();

    }
}
