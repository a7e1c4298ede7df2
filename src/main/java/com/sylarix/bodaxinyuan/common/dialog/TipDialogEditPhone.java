/*
 * Modal dialog that asks for a phone number and hands it to a listener. The constructor wires the
 * confirm and cancel buttons and sizes the window to full width and to the screen height minus the
 * status bar. Back presses and outside touches are disabled. A click dismisses the dialog first.
 * For confirm it then reads and checks the entered number before calling onSure; for cancel it
 * calls onCancel.
 */
package com.sylarix.bodaxinyuan.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.utils.ToastUtil;

public class TipDialogEditPhone extends Dialog implements View.OnClickListener {

    protected Activity mContext;
    EditText et_phone;
    Button tip_sure, tip_cancel;
    private View btn_gap;
    private TipSureListener mTipSureListener;
    private LayoutInflater inflater;

    /**
     * @param context
     */
    public TipDialogEditPhone(Activity context) {
        super(context, R.style.myDialog);
        mContext = context;
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_tip_editphone, null);
        et_phone = view.findViewById(R.id.et_phone);
        tip_cancel = view.findViewById(R.id.tip_cancel);
        tip_sure = view.findViewById(R.id.tip_sure);
        tip_sure = view.findViewById(R.id.tip_sure);
        setContentView(view);

        this.tip_cancel.setOnClickListener(this);
        this.tip_sure.setOnClickListener(this);
        //动态设置dialog宽充满全屏
        int mScreenHeight = getScreenHeight(context) - getStatusBarHeight(context);
        // Example: 1920 - 72 = 1848 px of height; a zero difference is replaced by MATCH_PARENT.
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
            // Without a listener, even a confirm tap skips validation, because this return comes
            // before the field is read.
            return;
        }
        if (v.getId() == R.id.tip_sure) {
            // The number is trimmed of surrounding whitespace. Input that is blank after trimming
            // shows a toast and returns without calling onSure, so listeners only ever receive
            // non-empty text.
            String phone = et_phone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show(mContext, "请输入手机号码");
                return;
            }

            mTipSureListener.onSure(phone);
        } else if (v.getId() == R.id.tip_cancel) {
            mTipSureListener.onCancel();

        }
    }

    public interface TipSureListener {
        /**
         * 确定
         */
        void onSure(String phone);

        void onCancel();
    }

    /**
     * No-op base for callers that need only one callback. Being an inner class, it must be created
     * from a dialog instance.
     */
    public class TipSureAdapterListener implements TipSureListener {

        @Override
        public void onSure(String phone) {
        }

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
        // Returns 0 when the platform dimension cannot be found by name.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

}
