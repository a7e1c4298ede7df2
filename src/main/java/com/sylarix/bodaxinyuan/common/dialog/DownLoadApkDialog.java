/*
 * Modal download progress dialog. The constructor inflates a progress bar starting at 0 and a
 * cancel button, then sizes the window to full width and to the screen height less the status bar.
 * Callers push values through setProgress while a download runs. Back presses and outside touches
 * are disabled, so tapping cancel is the only built-in way to close it; that tap dismisses the
 * dialog before calling the listener's onCancel.
 */
package com.sylarix.bodaxinyuan.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ProgressBar;

import com.sylarix.bodaxinyuan.R;

public class DownLoadApkDialog extends Dialog implements View.OnClickListener {

    protected Activity mContext;
    private final ProgressBar download_progress;
    Button tip_cancel;
    private View btn_gap;
    private TipSureListener mTipSureListener;
    private LayoutInflater inflater;

    public DownLoadApkDialog(Activity activity) {
        super(activity, R.style.myDialog);
        mContext = activity;
        inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_download_apk, null);
        download_progress = view.findViewById(R.id.download_progress);
        download_progress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.color_progressbar));
        download_progress.setProgress(0);
        tip_cancel = view.findViewById(R.id.tip_cancel);

        setContentView(view);
        tip_cancel.setOnClickListener(this);
        //动态设置dialog宽充满全屏
        int mScreenHeight = getScreenHeight(activity) - getStatusBarHeight(activity);
        // Example: heightPixels 1920 minus a 72 px status bar gives 1848. A result of 0 would mean
        // a zero-height window, so it falls back to MATCH_PARENT.
        if (mScreenHeight == 0) {//防止在平板上为0
            mScreenHeight = LayoutParams.MATCH_PARENT;
        }
        getWindow().setLayout(LayoutParams.MATCH_PARENT, mScreenHeight);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setSureListener(TipSureListener listener) {
        mTipSureListener = listener;
    }

    /**
     * The value is read against the bar's configured max; this class never changes that max.
     */
    public void setProgress(int progress){
        download_progress.setProgress(progress);
    }

    @Override
    public void onClick(View v) {
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
                //ignore it
            }
        }
        // 非空判断
        if (mTipSureListener == null) {
            return;
        }
        if (v.getId() == R.id.tip_cancel) {
            mTipSureListener.onCancel();
        }
    }

    public interface TipSureListener {
        /**
         * 取消
         */
        void onCancel();
    }

    /**
     * Empty implementation to subclass when only some callbacks matter. As a non-static inner
     * class it needs an enclosing dialog instance, e.g. dialog.new TipSureAdapterListener().
     */
    public class TipSureAdapterListener implements TipSureListener {

        @Override
        public void onCancel() {

        }
    }

    /**
     * 获取屏幕高度
     *
     * @return
     */
    private static int getScreenHeight(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.heightPixels;
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    private static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name. If the resource is not
        // found the identifier is 0 and the height stays 0.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

}
