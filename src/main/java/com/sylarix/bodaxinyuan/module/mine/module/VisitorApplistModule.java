/*
 * Requests one page of visitor applications for the logged-in user and passes the parsed entries
 * to a listener. getVisitApplist sends the user id with the caller's paging strings on an io
 * thread, and the module subscribes itself, so onHttpSuccess runs on the main thread. There the
 * reply's code is compared with the string "200", and a match hands the result list to setSuccess.
 * A transport error calls setError.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.FkyyEwmListBean;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 查询访客申请列表
 */
public class VisitorApplistModule extends BaseRequestModule {
    private final String TAG = VisitorApplistModule.class.getSimpleName();

    public VisitorApplistModule(Activity context, boolean useProgressDialog) {
        super(context, useProgressDialog);
    }

    //设置interface对象
    private SetDefaultSccessListener setDefaultSccessListener;

    //设置监听方法
    public void setGetOtherDeviceListener(SetDefaultSccessListener listener) {
        this.setDefaultSccessListener = listener;
    }

    /**
     * The logged-in user id goes first, then pageNo and pageSize unchanged. A stored login is
     * required.
     */
    public void getVisitApplist( String pageNo, String pageSize) {
        String id = MyApplication.getInstance().getUserInfo().getResult().getUserInfo().getId();
        // pageNo and pageSize are sent as strings, and this method does not parse or range-check
        // them.
        MyHttpService.Builder.getHttpServer()
                .visiterApplist(id,pageNo,pageSize)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String body) {
        FkyyEwmListBean baseRsp = JsonUtil.fromJson(body, FkyyEwmListBean.class);
        LogUtil.i("aaaaaa", "加载成功..." + JsonUtil.toJson(baseRsp));
        // equals is called on getCode(), so a reply without a code throws here instead of reaching
        // the listener.
        if (baseRsp.getCode().equals("200")) {
            if (setDefaultSccessListener != null) {
                setDefaultSccessListener.setSuccess(baseRsp.getResult());
            }
        }
    }

    @Override
    protected void onHttpError() {
        if (setDefaultSccessListener != null) {
            setDefaultSccessListener.setError();
        }
    }

    public interface SetDefaultSccessListener {
        //加载方法的成功回调
        void setSuccess(List<FkyyEwmListBean.ResultDTO> result);

        //加载方法的失败回调
        void setError();
    }
}
