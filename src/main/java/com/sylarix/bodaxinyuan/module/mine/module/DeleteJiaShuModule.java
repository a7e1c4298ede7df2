/*
 * Deletes one relative record for the logged-in user and reports success or failure to a listener.
 * deleteJiaShu pairs the current user id with the record id and sends deleteJiaShuList on an IO
 * thread. It observes on the main thread with this module as subscriber. The callbacks carry no
 * message: the listener learns success for errorcode 200, and error for any other code or a
 * transport failure.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.BaseRsp;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.utils.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @Title: DeleteJiaShuModule
 * @Package com.sylarix.bodaxinyuan.module.mine.module
 * @Description: 删除家属
 */
public class DeleteJiaShuModule extends BaseRequestModule {
    private final String TAG = DeleteJiaShuModule.class.getSimpleName();

    /**
     * Set through setQuerySuccessListener; its interface is separate from AddJiaShuModule's
     * listener of the same name, whose callbacks take a message.
     */
    private QueryJiaShuListener queryJiaShuListener;
    /**
     * 上下文
     */
    private Activity mActivity;

    public DeleteJiaShuModule(Activity context, boolean isLoadingShow) {
        super(context, isLoadingShow);
        mActivity = context;
    }

    public void setQuerySuccessListener(QueryJiaShuListener listener) {
        this.queryJiaShuListener = listener;
    }

    /**
     * id identifies the relative to remove; the owner's id comes from the cached login response,
     * which must be present.
     */
    public void deleteJiaShu(String id) {
        LoginNormalRsp userinfo = MyApplication.getInstance().getUserInfo();
        String userId = userinfo.getResult().getUserInfo().getId();
        MyHttpService.Builder.getHttpServer().deleteJiaShuList(userId, id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * 网络请求成功接口回调
     */
    @Override
    protected void onHttpSuccess(String result) {
        BaseRsp baseRsp = JsonUtil.fromJson(result, BaseRsp.class);
        if (baseRsp.getErrorcode() == 200) {
            if (queryJiaShuListener != null) {
                queryJiaShuListener.queryJiaShuListSuccess();
            }
        } else {
            if (queryJiaShuListener != null) {
                queryJiaShuListener.queryJiaShuListError();
            }
        }
    }

    /**
     * 网络请求失败接口回调
     */
    @Override
    protected void onHttpError() {
        if (queryJiaShuListener != null) {
            queryJiaShuListener.queryJiaShuListError();
        }
    }

    /**
     * 请求结果接口回调
     */
    public interface QueryJiaShuListener {
        //请求成功
        void queryJiaShuListSuccess();

        //请求失败
        void queryJiaShuListError();
    }

}
