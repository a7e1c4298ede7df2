/*
 * Loads the logged-in user's family member list and passes it to a listener. getList reads the
 * user id from the login response held by MyApplication and sends getJiaShuList; the module
 * subscribes itself, so the result is handled in onHttpSuccess or onHttpError on the main thread.
 * A body whose code is 200 delivers its result list, and any other code or a transport failure
 * calls the error callback.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;
import android.util.Log;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.JiaShuListBean;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.utils.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class QueryJiaShuListModule extends BaseRequestModule{
    private final String TAG = QueryJiaShuListModule.class.getSimpleName();
    private Activity mActivity;
    /**
     * While null, every result is dropped after parsing.
     */
    private QueryJiaShuListener queryJiaShuListener;


    public QueryJiaShuListModule(Activity activity, boolean isShowProgressDialog) {
        super(activity, isShowProgressDialog);
        mActivity = activity;
    }


    public void setQuerySuccessListener(QueryJiaShuListener listener) {
        queryJiaShuListener = listener;
    }

    /**
     * 获取家属列表
     */
    public void getList() {
        // Assumes a completed login, since each level of the stored login response is dereferenced
        // directly.
        LoginNormalRsp userInfo = MyApplication.getInstance().getUserInfo();


        String userId = userInfo.getResult().getUserInfo().getId();
        // The IO scheduler runs the network call, and the main-thread observer makes the callbacks
        // safe for UI work.
        MyHttpService.Builder.getHttpServer()
                .getJiaShuList(userId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String responseData) {
        // Logs the raw body before parsing, so a body that fails to map can still be inspected.
        Log.e("TAG", "onHttpSuccess: "+responseData );
        JiaShuListBean jiaShuListBean = JsonUtil.fromJson(responseData, JiaShuListBean.class);

        // This response type reports status through getCode rather than getErrorcode; a code of
        // 200 is treated as success.
        if (jiaShuListBean.getCode()==200){
            if (queryJiaShuListener != null) {
                queryJiaShuListener.queryJiaShuListSuccess(jiaShuListBean.getResult());
            }
        }else {
            if (queryJiaShuListener != null) {
                // The error callback carries no details, so callers cannot tell a rejected query
                // from a transport failure.
                queryJiaShuListener.queryJiaShuListError();
            }
        }




    }

    @Override
    protected void onHttpError() {
        if (queryJiaShuListener != null) {
            queryJiaShuListener.queryJiaShuListError();
        }
    }


    /**
     * 获取家属列表接口
     */
    public interface QueryJiaShuListener{
        /**
         * 获取家属列表接口成功
         * @param bean
         */
        void queryJiaShuListSuccess(List<JiaShuListBean.ResultDTO> bean);

        /**
         * 获取家属列表接口失败
         */
        void queryJiaShuListError();

    }
}
