/*
 * Bottom-anchored dialog with refresh and cancel actions. The constructor inflates the layout,
 * stretches it to the full screen width, pins it to the bottom and gives it a slide animation
 * style. A caller then registers a TipSureListener. Tapping either button first dismisses the
 * dialog and then reports which one was tapped.
 */
package com.sylarix.bodaxinyuan.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylarix.bodaxinyuan.R;

public class DialogForWebview extends Dialog implements View.OnClickListener {

    protected Activity mContext;
    private TextView web_tv_refresh, tv_cancle;
    private TipSureListener mTipSureListener;
    private LayoutInflater inflater;

    public DialogForWebview(Activity activity) {
        super(activity, R.style.mApplyDialogStyle);
        mContext = activity;
        inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_for_webview, null);
        tv_cancle = view.findViewById(R.id.tv_cancle);
        web_tv_refresh = view.findViewById(R.id.web_tv_refresh);
        WindowManager mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        Display mDisplay = mWindowManager.getDefaultDisplay();
        mDisplay.getMetrics(mDisplayMetrics);
        setContentView(view);
        int screenWidth = mDisplayMetrics.widthPixels;
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.DialogUpStyle);
        // Read only after setContentView, because the inflated view has no parent and its layout
        // params stay null until setContentView attaches it; reading them earlier would throw.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = screenWidth;
        view.setLayoutParams(lp);


        tv_cancle.setOnClickListener(this);
        web_tv_refresh.setOnClickListener(this);
        // Back presses and outside touches close the dialog without going through onClick, so the
        // listener gets no callback in those cases.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setSureListener(TipSureListener listener) {
        mTipSureListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens for any tapped button, whether or not a listener is set. A failure
        // while dismissing is swallowed so the callback routing below still runs.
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
        if (v.getId() == R.id.web_tv_refresh) { // 回调接口，对一些业务处理。
            mTipSureListener.onRefresh();
        } else if (v.getId() == R.id.tv_cancle) {
            mTipSureListener.onCancel();

        }
    }


    public interface TipSureListener {
        /**
         * 刷新
         */
        void onRefresh();

        void onCancel();
    }

}
