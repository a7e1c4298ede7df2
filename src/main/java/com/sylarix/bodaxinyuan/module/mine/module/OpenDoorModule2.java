/*
 * Sends a door-open request for one device serial on behalf of the logged-in user and reports the
 * outcome. setOpenDoor reads the user id and person id from the login response held by
 * MyApplication and issues openDoor2; the module subscribes itself, so the response comes back
 * through onHttpSuccess or onHttpError. A parsed errorcode of 200 calls the success callback and
 * any other code calls the error callback, with the server's error text toasted in both cases. A
 * transport failure only calls the error callback.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.BaseRsp;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OpenDoorModule2 extends BaseRequestModule{

    private final String TAG = OpenDoorModule2.class.getSimpleName();
    /**
     * Kept only so onHttpSuccess has a context for the toast.
     */
    private Activity mActivity;
    private OpenDoorModule2.QuerySetAccesscontrolListener querySetAccesscontrolListener;


    public OpenDoorModule2(Activity activity, boolean isShowProgressDialog) {
        super(activity, isShowProgressDialog);
        mActivity = activity;
    }


    /**
     * Set this before the response arrives; while it is null both outcomes are dropped silently,
     * though the toast still shows.
     */
    public void setQuerySuccessListener(OpenDoorModule2.QuerySetAccesscontrolListener listener) {
        querySetAccesscontrolListener = listener;
    }

    /**
     *  改变门禁
     */
    public void setOpenDoor(String deviceSerial) {
        // Needs a stored login, because the chains below dereference each level of the login
        // response without null checks.
        LoginNormalRsp userInfo = MyApplication.getInstance().getUserInfo();


        String userId = userInfo.getResult().getUserInfo().getId();
        String personId = userInfo.getResult().getPersonId();
        // Runs the request on an IO thread and moves delivery to the main thread, so the callbacks
        // and the toast may touch the UI.
        MyHttpService.Builder.getHttpServer()
                .openDoor2(userId,deviceSerial,personId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String responseData) {
        BaseRsp baseRsp=JsonUtil.fromJson(responseData,BaseRsp.class);
        // Success is decided by the errorcode inside the body, not by the HTTP status; for
        // example, 200 means success and 500 means error.
        if (baseRsp.getErrorcode()==200){
            if (querySetAccesscontrolListener != null) {
                querySetAccesscontrolListener.querySetAccesscontrolSuccess();
            }
        }else {
            if (querySetAccesscontrolListener != null) {
                querySetAccesscontrolListener.querySetAccesscontrolError();
            }
        }
        // Runs after either branch, so the user sees the server's message whether the door opened
        // or not.
        ToastUtil.show(mActivity,baseRsp.getError());


    }

    @Override
    protected void onHttpError() {
        // No toast here, unlike the success path, because there is no parsed body to take a
        // message from.
        if (querySetAccesscontrolListener != null) {
            querySetAccesscontrolListener.querySetAccesscontrolError();
        }
    }


    /**
     * 改变门禁接口
     */
    public interface QuerySetAccesscontrolListener{
        /**
         * 改变门禁接口成功
         */
        void querySetAccesscontrolSuccess();

        /**
         * 改变门禁接口失败
         */
        void querySetAccesscontrolError();

    }
}
