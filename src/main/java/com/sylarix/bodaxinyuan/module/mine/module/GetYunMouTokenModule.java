/*
 * Requests an access token from the cloud API with the client-credentials grant and stores the raw
 * reply text in shared preferences. It extends HkBaseRequestModule instead of BaseRequestModule
 * and builds its client from a separate base URL. Nothing reports back to the caller, so code that
 * reads the stored value must allow for it being absent or old.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.Gloabals;
import com.sylarix.bodaxinyuan.common.network.HkBaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.common.network.URLUtils;
import com.sylarix.bodaxinyuan.utils.SharedPreferencesUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 海康云眸 token: the OAuth reply is kept under "haikaiyunmou_token", where HttpUtilsWF reads it
 * for the Authorization header.
 */
public class GetYunMouTokenModule extends HkBaseRequestModule {

    public GetYunMouTokenModule(Activity activity, boolean isShowProgressDialog) {
        super(activity, isShowProgressDialog);
    }

    public void getYunMouToken() {
        // The client id and secret come from Gloabals; the grant type and scope are fixed strings.
        MyHttpService.WFBuilder.getHttpServer(URLUtils.HKYM_API_BASE_URL)
                .getYunMouToken(Gloabals.HK_CLIENT_ID, Gloabals.HK_CLIENT_SECRET, "client_credentials", "app")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String json) {
        MyApplication.getInstance().getSharedPreferencesUtil();
        // Stores the whole JSON body, not just the token, so code that reads it must parse it.
        SharedPreferencesUtil.putData("haikaiyunmou_token", json);
    }

    /**
     * A failed request leaves any token stored earlier in place.
     */
    @Override
    protected void onHttpError() {
    }
}
