/*
 * An RxJava Observer that shows an optional loading dialog while a request runs and routes each
 * result by the server's error code. onSubscribe shows the dialog and stores the Disposable.
 * Dismissing the dialog, by code or by the user, clears all stored Disposables. Each emitted item
 * is read as BaseRsp: success passes the raw JSON to onHttpSuccess, while code 401 opens
 * LoginActivity instead of calling onHttpError.
 */
package com.sylarix.bodaxinyuan.common.network;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.sylarix.bodaxinyuan.common.Gloabals;
import com.sylarix.bodaxinyuan.common.dialog.LoadingDialog;
import com.sylarix.bodaxinyuan.module.mine.controller.LoginActivity;
import com.sylarix.bodaxinyuan.utils.IntentUtil;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.LogUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

/**
 * Description  <请求过程弹出dialog基类>
 */

public abstract class BaseRequestModule    implements DialogInterface.OnDismissListener, Observer<Object> {
    private final String TAG = BaseRequestModule.class.getSimpleName();
    /**
     * Filled only in onSubscribe and cleared only in onDismiss, so cancelling the dialog disposes
     * the running request.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    private boolean isProgress;
    /**
     * Stays null unless constructed with isProgress true; every dialog method checks for null, so
     * those requests show nothing.
     */
    private LoadingDialog mDlg;

    private Activity mContext;



    public BaseRequestModule(final Activity activity) {
        this.mContext = activity;

    }
    public BaseRequestModule(final Activity activity,boolean isProgress) {
        this.mContext = activity;
        this.isProgress = isProgress;
        initDialog(isProgress);
    }


    /**
     * Back press and outside touch can both close the dialog, and either one triggers onDismiss.
     */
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
            // A null or finishing Activity cannot show a window, so any visible dialog is closed
            // and nothing new is shown.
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
        // Stored after showing the dialog so a later dismissal can dispose this subscription.
        compositeDisposable.add(d);
    }

    @Override
    public void onNext(Object o) {
        // Round-trips the item through JSON so any response type can be read as BaseRsp; the same
        // string goes to onHttpSuccess.
        String s = JsonUtil.toJson(o);
        LogUtil.i(TAG,"请求成功..." + s);
        dismissDialog();
        BaseRsp rsp = JsonUtil.fromJson(s, BaseRsp.class);
        if (rsp.isSuccess()) {
            onHttpSuccess(s);
        } else {
            // A 401 toasts the server message and opens LoginActivity without calling onHttpError.
            if (rsp.getErrorcode()==401){
                ToastUtil.show(mContext,rsp.getError());
                Intent intent =new Intent(mContext, LoginActivity.class);
                IntentUtil.startNewActivityWithData(mContext,intent);
            } else {
                onHttpError();
                ToastUtil.show(mContext,rsp.getError());
            }
        }

    }

    @Override
    public void onError(Throwable e) {
        LogUtil.i(TAG,"加载失败...e.getMessage():" + e.getMessage());
        dismissDialog();
        try {
            // A non-HttpException fails the cast, and a missing or unreadable error body throws
            // here; both land in the catch below.
            String errorBody=((HttpException) e).response().errorBody().string();
            BaseRsp rsp = JsonUtil.fromJson(errorBody, BaseRsp.class);
            if (rsp.getErrorcode()==401){
                ToastUtil.show(mContext,rsp.getError());
                Intent intent =new Intent(mContext, LoginActivity.class);
                IntentUtil.startNewActivityWithData(mContext,intent);
            }
            else {
                ToastUtil.show(mContext,rsp.getError());
                onHttpError();
            }
        } catch (Exception err) {
            //网络错误
            ToastUtil.show(mContext, Gloabals.SERVER_NO_RESPOSE);
            LogUtil.i(TAG,"加载失败...exception:" + err.getMessage());

            // Reached on any failure to read a coded error, after the generic no-response toast.
            onHttpError();
        }
    }

    @Override
    public void onComplete() {
        dismissDialog();
        LogUtil.i(TAG,"网络结束请求...");
    }


    protected abstract void onHttpError();

    protected abstract void onHttpSuccess(String s);

}
