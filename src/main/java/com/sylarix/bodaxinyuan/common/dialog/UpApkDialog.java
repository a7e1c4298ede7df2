/*
 * Update prompt dialog with an upgrade button and a close icon, both forwarded to a
 * TipSureListener passed at construction. Neither click dismisses the dialog itself, and back
 * presses and outside touches are disabled, so the listener's onSure or onCancel must close it or
 * it stays on screen. The window fills the width and the screen height below the status bar.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarix.bodaxinyuan.R;

public class UpApkDialog extends Dialog {

    protected Activity mContext;
    private LayoutInflater inflater;
    private TextView tv_message;
    private TextView up_apk_btn;
    private ImageView close_img;

    public UpApkDialog(final Activity activity, String message, final TipSureListener listener) {
        super(activity, R.style.myDialog);
        inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_up_apk, null);
        setContentView(view);
        tv_message = view.findViewById(R.id.tv_message);
        tv_message.setText("修复已知问题，优化用户体验。");
        up_apk_btn = view.findViewById(R.id.up_apk_btn);
        up_apk_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, both buttons do nothing.
                if (null != listener){
                    listener.onSure();
                }
            }
        });

        close_img = view.findViewById(R.id.close_img);
        // The close icon reports onCancel; like the upgrade button, it leaves dismissal to the
        // listener.
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener){
                    listener.onCancel();
                }
            }
        });
        //动态设置dialog宽充满全屏
        int mScreenHeight = getScreenHeight(activity) - getStatusBarHeight(activity);
        // Example: a 2400 px height minus an 80 px status bar gives 2320. A zero difference is
        // replaced by MATCH_PARENT so the window never collapses.
        if (mScreenHeight == 0) {//防止在平板上为0
            mScreenHeight = LayoutParams.MATCH_PARENT;
        }
        getWindow().setLayout(LayoutParams.MATCH_PARENT, mScreenHeight);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public interface TipSureListener {
        /**
         * 确定
         */
        void onSure();

        void onCancel();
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
        // Resolves the platform's status_bar_height dimen by name. A resourceId of 0 means it was
        // not found, and the method then returns 0.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }
}
