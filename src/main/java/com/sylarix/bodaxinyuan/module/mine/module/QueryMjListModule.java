/*
 * Retrieves the list of access-control entries for the logged-in user and returns the parsed
 * response to a listener. getList reads the user id from the login response held by MyApplication,
 * requests getMjList on an IO thread, and observes the result on the main thread. The module
 * subscribes itself, so onHttpSuccess checks the body's errorcode and onHttpError handles
 * transport failures. Each outcome reaches the listener only if one has been set.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.module.mine.bean.MenJinListRsp;
import com.sylarix.bodaxinyuan.utils.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class QueryMjListModule extends BaseRequestModule{
    private final String TAG = QueryMjListModule.class.getSimpleName();
    private Activity mActivity;
    /**
     * Holds the single registered listener; while it is null, every result is discarded.
     */
    private QueryMjListListener queryMjListListener;


    public QueryMjListModule(Activity activity, boolean isShowProgressDialog) {
        super(activity, isShowProgressDialog);
        mActivity = activity;
    }


    /**
     * Despite its name, this setter registers the listener for the list result of this module.
     */
    public void setLoginSuccessListener(QueryMjListListener listener) {
        queryMjListListener = listener;
    }

    /**
     * 获取门禁列表
     */
    public void getList() {
        // Assumes the user is logged in, because the id chain dereferences the stored response
        // directly.
        LoginNormalRsp userInfo = MyApplication.getInstance().getUserInfo();


        String userId = userInfo.getResult().getUserInfo().getId();
        // The request is sent from the IO scheduler, and the callbacks arrive on the main thread.
        MyHttpService.Builder.getHttpServer()
                .getMjList(userId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String responseData) {
        MenJinListRsp menJinListRsp = JsonUtil.fromJson(responseData, MenJinListRsp.class);

        // A code of 200 means success; any other value, such as 500, is reported as an error with
        // no details.
        if (menJinListRsp.getErrorcode()==200){
            if (queryMjListListener != null) {
                queryMjListListener.queryMjListSuccess(menJinListRsp);
            }
        }else {
            if (queryMjListListener != null) {
                queryMjListListener.queryMjListError();
            }
        }




    }

    @Override
    protected void onHttpError() {
        if (queryMjListListener != null) {
            // A transport failure gives the same argument-less error as a rejected request.
            queryMjListListener.queryMjListError();
        }
    }


    /**
     * 获取门禁列表接口
     */
    public interface QueryMjListListener{
        /**
         * 获取门禁列表接口成功
         * @param menJinListRsp
         */
        void queryMjListSuccess(MenJinListRsp menJinListRsp);

        /**
         * 获取门禁列表接口失败
         */
        void queryMjListError();

    }
}
