/*
 * Requests one page of notices of a given type for the current community and reports the parsed
 * DuoCaiListBean. The community id is the value saved under HomeNewValueModule.Home_villageId.
 * When that value is empty, the logged-in user's community is used instead, so clearing it with
 * LoginOutCleanDataUtil falls back to the login's community. Success is judged by isSuccess.
 * Failures report the server's error text, or "请求失败" when the request itself failed.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.home.bean.DuoCaiListBean;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.SharedPreferencesUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NoticeListModule extends BaseRequestModule {

    private GetNoticeListener getNoticeListener;

    public NoticeListModule(Activity activity, boolean isShowLoadingDialog) {
        super(activity, isShowLoadingDialog);
    }

    public void setNoticeListener(GetNoticeListener getNoticeListener) {
        this.getNoticeListener = getNoticeListener;
    }

    /**
     * pageNum and type are passed to the request unchanged.
     */
    public void getNoticeValue(int pageNum, int type, int pageSize) {

        LoginNormalRsp loginNormalRsp = MyApplication.getInstance().getUserInfo();

        //小区id
        MyApplication.getInstance().getSharedPreferencesUtil();
        // The default is "" when nothing is stored. The cast expects the stored value to be a
        // String.
        String villageId = (String) SharedPreferencesUtil.getData(HomeNewValueModule.Home_villageId, "");
        // For example, with "" stored and a user logged in, the login's community is used. With no
        // login, "" is sent. A stored non-empty id such as "7" is used even if the login has
        // another community.
        if (villageId.equals("") && loginNormalRsp != null) {
            villageId = loginNormalRsp.getResult().getVillageId();
        }


        //每页固定10条
        MyHttpService.Builder.getHttpServer().NoticeList(pageNum, 10,
                        type, villageId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String json) {
        //如果成功返回数据
        DuoCaiListBean duoCaiListBean = JsonUtil.fromJson(json, DuoCaiListBean.class);
        // The list is not cached. An empty page still counts as success if isSuccess is true.
        if (duoCaiListBean.isSuccess()) {
            //成功显示
            if (getNoticeListener != null) {
                getNoticeListener.getSuccess(duoCaiListBean);
            }
        } else {
            if (getNoticeListener != null) {
                // The server's error text is forwarded as it was received.
                getNoticeListener.getError(duoCaiListBean.getError());
            }
        }
    }

    @Override
    protected void onHttpError() {
        if (getNoticeListener != null) {
            // This fixed text marks a failed request, as opposed to a rejection by the server.
            getNoticeListener.getError("请求失败");
        }
    }

    public interface GetNoticeListener {
        void getSuccess(DuoCaiListBean duoCaiListBean);

        void getError(String error);
    }

}
