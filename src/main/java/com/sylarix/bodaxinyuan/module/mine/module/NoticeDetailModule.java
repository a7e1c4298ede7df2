/*
 * Loads the detail of one notice by integer id and passes the parsed DuoCaiAndGongGaoDetailBean to
 * a listener. Success is judged by the bean's isSuccess flag rather than an errorcode. On failure
 * the listener gets the server's message, or the fixed text "请求失败" when the request itself failed,
 * so both error paths share one callback with a string.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.home.bean.DuoCaiAndGongGaoDetailBean;
import com.sylarix.bodaxinyuan.utils.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NoticeDetailModule extends BaseRequestModule {

    private GetNoticeListener getNoticeListener;

    public NoticeDetailModule(Activity activity, boolean isShowLoadingDialog) {
        super(activity, isShowLoadingDialog);
    }

    public void setNoticeListener(GetNoticeListener getNoticeListener) {
        this.getNoticeListener = getNoticeListener;
    }

    /**
     * The id is sent unchanged. The result comes back on the main thread.
     */
    public void getNoticeValue(int id) {
        MyHttpService.Builder.getHttpServer().NoticeDetail(id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    protected void onHttpSuccess(String json) {
        //如果成功返回数据
        DuoCaiAndGongGaoDetailBean duoCaiDetailBean = JsonUtil.fromJson(json, DuoCaiAndGongGaoDetailBean.class);
        // Nothing is cached here; the parsed bean goes straight to the listener.
        if (duoCaiDetailBean.isSuccess()) {
            //成功显示
            if (getNoticeListener != null) {
                getNoticeListener.getSuccess(duoCaiDetailBean);
            }
        } else {
            if (getNoticeListener != null) {
                // The server's message is passed through as it was received.
                getNoticeListener.getError(duoCaiDetailBean.getMessage());
            }
        }
    }

    @Override
    protected void onHttpError() {
        if (getNoticeListener != null) {
            // Only the wording tells a transport failure apart from a rejection by the server.
            getNoticeListener.getError("请求失败");
        }
    }

    public interface GetNoticeListener {
        void getSuccess(DuoCaiAndGongGaoDetailBean duoCaiAndGongGaoDetailBean);

        void getError(String s);
    }

}
