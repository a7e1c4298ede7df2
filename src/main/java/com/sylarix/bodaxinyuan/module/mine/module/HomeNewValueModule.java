/*
 * Fetches home-page data for a community and hands the parsed HomeValueBean to one registered
 * listener. getHomeValue sends a community id and the logged-in user's phone. getHomeNoValue sends
 * a request with no arguments. Both subscribe this module itself, and its onHttpSuccess and
 * onHttpError overrides report the outcome. Every HTTP body that arrives is cached under
 * LoginModule.HOMEDATAJSON before it is parsed. NewsModule writes the same key, so whichever
 * response came last is the one stored.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.home.bean.HomeValueBean;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.SharedPreferencesUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 首页数据请求
 */
public class HomeNewValueModule extends BaseRequestModule {
    /**
     * Shared-preferences key for the selected community id. NoticeListModule reads it and
     * LoginOutCleanDataUtil resets it to "".
     */
    public static final String Home_villageId = "home_villageId";
    /**
     * The only receiver of results. While it is null, responses are still cached but nobody is
     * told.
     */
    private GetNewHomeListener getNewHomeListener;

    public HomeNewValueModule(Activity activity, boolean isShowLoadingDialog) {
        super(activity, isShowLoadingDialog);
    }

    public void setGetNewHomeListener(GetNewHomeListener getNewHomeListener) {
        this.getNewHomeListener = getNewHomeListener;
    }

    /**
     * villageId must not be null, since isEmpty is called on it. Stored login info must also be
     * present, because getResult() is called unconditionally. For example, "" is replaced by the
     * login's community id, while "12" is sent as given.
     */
    public void getHomeValue(String villageId) {
        LoginNormalRsp loginNormalRsp = MyApplication.getInstance().getUserInfo();
        //未指定小区时使用登录用户的小区
        if (villageId.isEmpty()) {
            villageId = loginNormalRsp.getResult().getVillageId();
        }

        String phone = loginNormalRsp.getResult().getUserInfo().getPhone();

        // The request runs on the io scheduler and results are observed on the main thread, so
        // listener callbacks run on the UI thread.
        MyHttpService.Builder.getHttpServer().HomeNewValue(villageId,phone)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    public void getHomeNoValue() {
        MyHttpService.Builder.getHttpServer().HomeNewValueNo()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String json) {
        //存储首页返回值
        MyApplication.getInstance().getSharedPreferencesUtil();
        // The body is cached before errorcode is checked, so even a non-200 body replaces
        // previously cached home data.
        SharedPreferencesUtil.putData(LoginModule.HOMEDATAJSON, json);

        //如果成功返回数据
        HomeValueBean homeValueBean = JsonUtil.fromJson(json, HomeValueBean.class);
        // Only errorcode 200 counts as success. Any other code, such as 500, reaches
        // getNewHomeError with no detail.
        if (homeValueBean.getErrorcode() == 200) {
            //成功显示
            if (getNewHomeListener != null) {
                getNewHomeListener.getNewHomeSuccess(homeValueBean);
            }
        } else {
            if (getNewHomeListener != null) {
                getNewHomeListener.getNewHomeError();
            }
        }
    }

    @Override
    protected void onHttpError() {
        // A transport failure uses the same callback as a non-200 code, so the listener cannot
        // tell the two apart.
        if (getNewHomeListener != null) {
            getNewHomeListener.getNewHomeError();
        }
    }

    public interface GetNewHomeListener {
        void getNewHomeSuccess(HomeValueBean homeValueBean);

        void getNewHomeError();
    }

}
