/*
 * Fetches the news list with getH5Add and delivers the parsed HomeRspNew to a registered listener.
 * Each HTTP body that arrives is logged and then cached under LoginModule.HOMEDATAJSON before
 * parsing. That is the key HomeNewValueModule also writes. An errorcode of 200 calls
 * getNewsSuccess, and any other code or a transport failure calls getH5addressError.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;
import android.util.Log;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.HomeRspNew;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.SharedPreferencesUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NewsModule extends BaseRequestModule {

    private final String TAG = NewsModule.class.getSimpleName();
    private GetH5Listener getH5Listener;
    private Activity mActivity;
    public NewsModule(Activity activity, boolean isShowLoadingDialog) {
        super(activity, isShowLoadingDialog);
        mActivity = activity;
    }

    /**
     * This is the only way to set the listener that receives news results.
     */
    public void setGetViagglelxListener(GetH5Listener getH5Listener) {
        this.getH5Listener = getH5Listener;
    }

    //新闻接口
    public void getH5Add() {
        MyHttpService.Builder.getHttpServer().getNews()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String json) {
        Log.e("TAG", "onHttpSuccess: " + json);
        //存储首页返回值
        MyApplication.getInstance().getSharedPreferencesUtil();
        // Because this key is shared, a news response overwrites any home data cached by
        // HomeNewValueModule, whatever its errorcode.
        SharedPreferencesUtil.putData(LoginModule.HOMEDATAJSON, json);
        //json转换其他类
        HomeRspNew hrn = JsonUtil.fromJson(json, HomeRspNew.class);


        // Only errorcode 200 counts as success, and the parsed object is passed on as is.
        if (hrn.getErrorcode() == 200) {
            if (getH5Listener != null) {
                getH5Listener.getNewsSuccess(hrn);
            }

        } else {
            if (getH5Listener != null) {
                getH5Listener.getH5addressError();
            }

        }

    }

    @Override
    protected void onHttpError() {
        if (getH5Listener != null) {
            // Transport failures use the same error callback as non-200 codes.
            getH5Listener.getH5addressError();
        }

    }

    public interface GetH5Listener {
        void getH5addressSuccess(HomeRspNew homeRspNew);

        void getNewsSuccess(HomeRspNew rsp);
        void getH5addressError();
    }

}
