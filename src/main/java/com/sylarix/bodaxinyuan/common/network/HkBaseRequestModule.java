/*
 * An RxJava Observer with the same loading dialog and cancellation as BaseRequestModule, but it
 * does not inspect responses. Every emitted item is serialised to JSON and passed to
 * onHttpSuccess, with no error-code or 401 handling. Any error dismisses the dialog and calls
 * onHttpError, and subclasses decide what the raw JSON means.
 */
package com.sylarix.bodaxinyuan.common.network;

import android.app.Activity;
import android.content.DialogInterface;

import com.sylarix.bodaxinyuan.common.Gloabals;
import com.sylarix.bodaxinyuan.common.dialog.LoadingDialog;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.LogUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Description  <请求过程弹出dialog基类，直接回传请求结果>
 */

public abstract class HkBaseRequestModule  implements DialogInterface.OnDismissListener, Observer<Object> {
    private final String TAG = HkBaseRequestModule.class.getSimpleName();
    /**
     * Filled in onSubscribe and cleared when the dialog is dismissed, which disposes the request.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    private boolean isProgress;
    private LoadingDialog mDlg;

    private Activity mContext;



    public HkBaseRequestModule(final Activity activity) {
        this.mContext = activity;

    }
    public HkBaseRequestModule(final Activity activity, boolean isProgress) {
        this.mContext = activity;
        this.isProgress = isProgress;
        initDialog(isProgress);
    }


    private void initDialog(boolean isProgress) {
        if (isProgress) {
            mDlg = new LoadingDialog(mContext);
            mDlg.setCanceledOnTouchOutside(true);
            mDlg.setCancelable(true);
            mDlg.setOnDismissListener(this);
        }
    }
    protected void showDialog() {
        try {
            // A null or finishing Activity gets no new dialog, and any visible one is closed.
            if (mContext == null
                    || !(mContext instanceof Activity)
                    || mContext.isFinishing()) {
                if (mDlg != null && mDlg.isShowing()) {
                    mDlg.dismiss();
                }
                return;
            }
            if ((mDlg != null && !mDlg.isShowing())) {
                mDlg.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        compositeDisposable.clear();
    }
    protected void dismissDialog() {
        if (mDlg != null && mDlg.isShowing()) {
            mDlg.dismiss();
        }
    }
    @Override
    public void onSubscribe(Disposable d) {
        LogUtil.i(TAG,"加载中...");
        showDialog();
        // Stored only after the dialog is shown, so dismissal disposes this subscription.
        compositeDisposable.add(d);
    }

    @Override
    public void onNext(Object o) {
        String s = JsonUtil.toJson(o);
        LogUtil.i(TAG,"请求成功..." + s);
        dismissDialog();
        // Called for every item, including responses whose content reports a failure.
        onHttpSuccess(s);


    }

    @Override
    public void onError(Throwable e) {
        LogUtil.i(TAG,"加载失败...e.getMessage():" + e.getMessage());
        dismissDialog();
        try {
            // The catch runs only if onHttpError itself throws. It then toasts the generic message
            // and calls onHttpError again, and a second throw propagates out of onError.
            onHttpError();
        } catch (Exception err) {
            ToastUtil.show(mContext, Gloabals.SERVER_NO_RESPOSE);
            LogUtil.i(TAG,"加载失败...exception:" + err.getMessage());

            onHttpError();
        }
    }

    @Override
    public void onComplete() {
        // Closes the dialog too, in case no item was emitted before completion.
        dismissDialog();
        LogUtil.i(TAG,"网络结束请求...");
    }


    protected abstract void onHttpError();

    protected abstract void onHttpSuccess(String s);

}
