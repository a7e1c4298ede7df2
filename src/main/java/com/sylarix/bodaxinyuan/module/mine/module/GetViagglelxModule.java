/*
 * Loads four option lists for a visit booking in one request and hands each one to its own
 * listener method. getViagglelx sends the user id on an io thread and handles the reply on the
 * main thread. With code 200 and a result, the four success methods run in a fixed order: visitor,
 * certificate, gender, kinship. Any other reply, or a failed request, calls getViagglelxError once
 * instead.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.GetFkyyMessBean;
import com.sylarix.bodaxinyuan.utils.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 获取预约类型：visitor types, certificate types, genders and kinships.
 */
public class GetViagglelxModule extends BaseRequestModule {
    private GetViagglelxListener getViagglelxListener;

    public GetViagglelxModule(Activity activity, boolean isShowProgressDialog) {
        super(activity, isShowProgressDialog);
    }

    public void setGetViagglelxListener(GetViagglelxListener listener) {
        getViagglelxListener = listener;
    }

    public void getViagglelx() {
        // Throws if no user is logged in, before the request is sent.
        String userId = MyApplication.getInstance().getUserInfo().getResult().getUserInfo().getId();
        MyHttpService.Builder.getHttpServer()
                .getViagglelx(userId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String responseData) {
        GetFkyyMessBean rsp = JsonUtil.fromJson(responseData, GetFkyyMessBean.class);
        // A 200 reply without a result counts as an error, so the result below needs no null
        // check.
        if (200 == rsp.getErrorcode() && rsp.getResult() != null) {
            if (getViagglelxListener != null) {
                GetFkyyMessBean.ResultDTO result = rsp.getResult();
                // Each list is passed on as parsed, unchecked, so the listener must handle an
                // empty or missing one.
                getViagglelxListener.getVisitorSuccess(result.getVisitor());
                getViagglelxListener.getCertificateSuccess(result.getCertificate());
                getViagglelxListener.getGenderSuccess(result.getGender());
                // Kinship comes last, so a listener that needs all four lists can act when this
                // call arrives.
                getViagglelxListener.getKinshipSuccess(result.getKinship());
            }
        } else {
            if (getViagglelxListener != null) {
                getViagglelxListener.getViagglelxError();
            }
        }
    }

    @Override
    protected void onHttpError() {
        if (getViagglelxListener != null) {
            getViagglelxListener.getViagglelxError();
        }
    }

    /**
     * All five methods must be implemented, even by a caller that needs only one list.
     */
    public interface GetViagglelxListener {
        void getVisitorSuccess(List<GetFkyyMessBean.ResultDTO.VisitorDTO> visitorDTOS);

        void getCertificateSuccess(List<GetFkyyMessBean.ResultDTO.CertificateDTO> certificateDTOS);

        void getGenderSuccess(List<GetFkyyMessBean.ResultDTO.GenderDTO> genderDTOS);

        void getKinshipSuccess(List<GetFkyyMessBean.ResultDTO.KinshipDTO> kinshipDTOS);

        void getViagglelxError();
    }
}
