/*
 * Carries the loading-dialog and cancellation plumbing of BaseRequestModule without being an
 * Observer. Subclasses must call showDialog and dismissDialog themselves and add each Disposable
 * to compositeDisposable. Dismissing the dialog, by code or by the user, clears every added
 * Disposable.
 */
package com.sylarix.bodaxinyuan.common.network;

import android.app.Activity;
import android.content.DialogInterface;

import com.sylarix.bodaxinyuan.common.dialog.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Description  <下载请求过程弹出dialog基类>
 */

public abstract class DownloadBaseRequestModule  implements DialogInterface.OnDismissListener {
    private final String TAG = DownloadBaseRequestModule.class.getSimpleName();
    /**
     * Only filled by subclasses; the class itself never adds to it.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    private boolean isProgress;
    /**
     * Exists only when constructed with isProgress true; otherwise both dialog methods do nothing.
     */
    private LoadingDialog mDlg;

    private Activity mContext;



    public DownloadBaseRequestModule(final Activity activity) {
        this.mContext = activity;

    }
    public DownloadBaseRequestModule(final Activity activity, boolean isProgress) {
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
            // Skips showing for a null or finishing Activity and closes any visible dialog
            // instead; exceptions are caught and printed.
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
        // Clearing disposes the added Disposables but leaves the composite reusable for later
        // additions.
        compositeDisposable.clear();
    }
    protected void dismissDialog() {
        if (mDlg != null && mDlg.isShowing()) {
            mDlg.dismiss();
        }
    }



}
