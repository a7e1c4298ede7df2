/*
 * Same loading dialog as LoadingDialog, with the same sizing and guarded show and dismiss helpers.
 * Touching outside does not close it, but the back key still cancels it because setCancelable
 * stays true.
 */
package com.sylarix.bodaxinyuan.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylarix.bodaxinyuan.R;

public class LoadingDialogCannotCancel extends Dialog {

    private Context mContext;
    private TextView loadtext;
    private LayoutInflater inflater;

    public LoadingDialogCannotCancel(Context context) {
        super(context, R.style.myDialog_loading);
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_loading, null);
        loadtext = view.findViewById(R.id.loading_text);
        setContentView(view);
        WindowManager.LayoutParams mLayoutParams = getWindow().getAttributes();
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The window is 30% of the display width and 15% of its height, e.g. 324 x 288 px on a
        // 1080 x 1920 screen.
        mLayoutParams.width = (int) (mWindowManager.getDefaultDisplay().getWidth() * 0.3);
        mLayoutParams.height = (int) (mWindowManager.getDefaultDisplay().getHeight() * 0.15);
        getWindow().setAttributes(mLayoutParams);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public void setLoadText(String string) {
        this.loadtext.setText(string);
    }

    public void showCommonDialog() {
        // Requires mContext to be an Activity. The guards avoid showing on a finishing activity
        // and avoid showing twice.
        if (!((Activity) mContext).isFinishing() && !LoadingDialogCannotCancel.this.isShowing()) {
            LoadingDialogCannotCancel.this.show();
        }
    }

    public void dismissCommonDialog() {
        // Dismisses only while showing and while the activity is not finishing; exceptions from
        // dismiss are ignored.
        if (!((Activity) mContext).isFinishing() && LoadingDialogCannotCancel.this.isShowing()) {
            try {
                LoadingDialogCannotCancel.this.dismiss();
            } catch (Exception e) {
                //ignore it
            }
        }
    }
}
