/*
 * Base for download modules: it keeps their RxJava subscriptions in one CompositeDisposable and
 * cancels them all when a dialog it is registered with is dismissed.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;
import android.content.DialogInterface;

import io.reactivex.disposables.CompositeDisposable;

/**
 * @Title: DownloadBaseRequestModule
 * @Package com.sylarix.bodaxinyuan.module.mine.module
 * @Description: 下载进度条基类
 */
public abstract class DownloadBaseRequestModule implements DialogInterface.OnDismissListener {
    private final String TAG = DownloadBaseRequestModule.class.getSimpleName();
    private Activity mContext;
    /**
     * Subclasses add their Disposables here; clear() disposes them but leaves the container usable
     * for later downloads.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    public DownloadBaseRequestModule(Activity context) {
        mContext = context;
    }

    /**
     * 对话框关闭时 解除订阅
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        //解除订阅
        compositeDisposable.clear();
    }
}
