/*
 * Small loading dialog whose text can be changed. Its show and dismiss helpers skip the call when
 * the owning activity is finishing or when the dialog is already in the requested state.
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

public class LoadingDialog extends Dialog {

    private Context mContext;
    private TextView loadtext;
    private LayoutInflater inflater;

    public LoadingDialog(Context context) {
        super(context, R.style.myDialog_loading);
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_loading, null);
        loadtext = view.findViewById(R.id.loading_text);
        setContentView(view);
        WindowManager.LayoutParams mLayoutParams = getWindow().getAttributes();
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Sized from the display: a 1080 x 1920 screen gives a 324 x 288 px window, which is 30%
        // of the width and 15% of the height.
        mLayoutParams.width = (int) (mWindowManager.getDefaultDisplay().getWidth() * 0.3);
        mLayoutParams.height = (int) (mWindowManager.getDefaultDisplay().getHeight() * 0.15);
        getWindow().setAttributes(mLayoutParams);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setLoadText(String string) {
        this.loadtext.setText(string);
    }

    public void showCommonDialog() {
        // The context is cast to Activity here, so this dialog must be built with an Activity; any
        // other Context throws ClassCastException when this runs.
        if (!((Activity) mContext).isFinishing() && !LoadingDialog.this.isShowing()) {
            LoadingDialog.this.show();
        }
    }

    public void dismissCommonDialog() {
        // Errors thrown by dismiss are swallowed, so this call never passes them on to the caller.
        if (!((Activity) mContext).isFinishing() && LoadingDialog.this.isShowing()) {
            try {
                LoadingDialog.this.dismiss();
            } catch (Exception e) {
                //ignore it
            }
        }
    }
}
