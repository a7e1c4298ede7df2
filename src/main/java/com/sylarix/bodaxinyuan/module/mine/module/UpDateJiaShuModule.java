/*
 * Sends an edited family-member record to the HTTP service with the signed-in user's id, and
 * reports the server message through a listener. upDataJiaShu reads the user id from the cached
 * login and starts the request on an io thread with the module as subscriber, so onHttpSuccess
 * runs on the main thread. Both callbacks receive the response's error field as text:
 * queryJiaShuListSuccess on errorcode 200, and queryJiaShuListError otherwise.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;
import android.app.AlertDialog;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.BaseRsp;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.utils.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 修改家属
 */
public class UpDateJiaShuModule extends BaseRequestModule {
    private final String TAG = UpDateJiaShuModule.class.getSimpleName();
    private Activity mActivity;
    private AlertDialog.Builder builder;

    public UpDateJiaShuModule(Activity activity, boolean useProgressDialog) {
        super(activity, useProgressDialog);
        this.mActivity = activity;
    }

    //设置interface对象
    private QueryJiaShuListener queryJiaShuListener;

    //设置监听方法
    public void setQuerySuccessListener(QueryJiaShuListener listener) {
        this.queryJiaShuListener = listener;
    }

    /**
     * The service call takes different ordering: the user id goes between phone and username.
     * Keep that mapping when adding fields.
     */
    public void upDataJiaShu(String idNumber, String idType, String phone, String username, String id, String kinshipType) {
        LoginNormalRsp userInfo = MyApplication.getInstance().getUserInfo();
        // Throws if no login is cached, since each step of the chain is dereferenced.
        String userId = userInfo.getResult().getUserInfo().getId();
        userInfo.getResult().getToken();
        // The thread setup matches the other modules: the network work runs on io and the
        // callbacks arrive on the main thread.
        MyHttpService.Builder.getHttpServer()
                .upDateJiaShu(idNumber, idType, phone, userId, username, id, kinshipType)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String json) {
        BaseRsp baseRsp=JsonUtil.fromJson(json, BaseRsp.class);
        // Either branch passes getError() as the message, so the server's text reaches the
        // listener for both outcomes.
        if(baseRsp.getErrorcode()==200) {
            if (queryJiaShuListener != null) {
                queryJiaShuListener.queryJiaShuListSuccess(baseRsp.getError());
            }
        }else {
            if(queryJiaShuListener!=null){
                queryJiaShuListener.queryJiaShuListError(baseRsp.getError());
            }
        }
    }

    @Override
    protected void onHttpError() {

    }

    public interface QueryJiaShuListener {
        //加载方法的成功回调
        void queryJiaShuListSuccess(String msg);

        //加载方法的失败回调
        void queryJiaShuListError(String msg);
    }
}
