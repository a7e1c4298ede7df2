package com.sylarix.bodaxinyuan.common.dialog;

import android.app.Dialog;
import android.content.Context;

import com.sylarix.bodaxinyuan.R;

/**
 * 隐私政策弹窗。The content view is set here, so the caller can look up tv_privacy_tips, btn_exit
 * and btn_enter before show() and wire them. It cannot be cancelled: the user must exit or agree.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context, R.style.myDialog);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
