/*
 * Sends a visitor appointment to the server and reports the outcome to one listener.
 * VisitorAppointment runs the request on the IO scheduler, delivers the reply on the main thread
 * and subscribes this module itself. Replies are handled in the overrides of the base class hooks
 * onHttpSuccess and onHttpError. Set a listener before the reply arrives, because both handlers do
 * nothing while it is null.
 */
package com.sylarix.bodaxinyuan.module.home;

import android.app.Activity;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.BaseRsp;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 访客预约
 */
public class AppointmentModule extends BaseRequestModule {

    private final String TAG = AppointmentModule.class.getSimpleName();
    /**
     * Kept so the success message can be shown as a toast from onHttpSuccess.
     */
    private Activity mActivity;

    public AppointmentModule(Activity mActivity, boolean isMask) {
        super(mActivity, isMask);
        this.mActivity = mActivity;
    }

    private AppointmentListener appointmentListener;

    public void setAppointmentListener(AppointmentListener appointmentListener) {
        this.appointmentListener = appointmentListener;
    }

    /**
     * 访客预约
     */
    public void VisitorAppointment(FkyyBean bean) {
        MyApplication.getInstance().getUserInfo().getResult().getUserInfo().getId();
        // Observing on the main thread lets the handlers touch the UI and show toasts directly.
        MyHttpService.Builder.getHttpServer()
                .visitorAppointment(bean)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String json) {

        // Only errorcode 200 counts as success; any other code, for example 500, goes to
        // appointmentError. On success the server's error text is shown as a toast before
        // appointmentSuccess runs, and only if a listener is set.
        BaseRsp baseRsp = JsonUtil.fromJson(json, BaseRsp.class);
        if (baseRsp.getErrorcode() == 200) {
            if (appointmentListener != null) {
                ToastUtil.show(mActivity, baseRsp.getError());
                appointmentListener.appointmentSuccess();
            }
        } else {
            if (appointmentListener != null) {
                appointmentListener.appointmentError();
            }
        }
    }

    /**
     * Network failures reach the same appointmentError callback as a non-200 reply.
     */
    @Override
    protected void onHttpError() {

        if (appointmentListener != null) {
            appointmentListener.appointmentError();
        }
    }

    /**
     * The caller's hook for the two outcomes; neither callback carries the server's response.
     */
    public interface AppointmentListener {
        void appointmentSuccess();

        void appointmentError();
    }
}
