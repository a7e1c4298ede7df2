/*
 * Modal confirm dialog with a title, an optional message line, and either two buttons or a single
 * confirm button. The constructors fill in the text and switch to single-button mode when the
 * cancel label is empty. They size the window to full width and to the screen height below the
 * status bar. Back presses and outside touches are disabled, so only the buttons close it: any
 * click dismisses first, then calls onSure or onCancel on the registered listener if one is set.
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
import android.widget.TextView;

import com.sylarix.bodaxinyuan.R;

public class TipDialog extends Dialog implements View.OnClickListener {

    protected Activity mContext;
    TextView tv_content;
    TextView tip_sure, tip_cancel;
    private View btn_gap;
    private TipSureListener mTipSureListener;
    private LayoutInflater inflater;
    TextView tv_message;

    /**
     * 使用默认的取消、确定按钮文案
     *
     * @param context
     * @param content 内容
     * @param message
     */
    public TipDialog(Activity context, String content, String message) {
        // Falls back to the literal labels 取消 for cancel and 确定 for confirm, so this constructor
        // always produces the two-button layout.
        this(context, content, message, "取消", "确定");
    }

    /**
     * @param context
     * @param content 内容
     * @param tip_sure  确认按钮文案
     * @param tip_cancel  取消按钮文案
     */
    public TipDialog(Activity context, String content,String message,
                     String tip_cancel, String tip_sure) {
        super(context, R.style.myDialog);
        mContext = context;
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_tip, null);
        tv_message = view.findViewById(R.id.tv_message);
        tv_content = view.findViewById(R.id.tv_content);
        // The field is reached through this. because the tip_cancel and tip_sure parameters share
        // the fields' names.
        this.tip_cancel = view.findViewById(R.id.tip_cancel);
        btn_gap = view.findViewById(R.id.btn_gap);
        this.tip_sure = view.findViewById(R.id.tip_sure);
        setContentView(view);

        // An empty or null message hides the message line; setText below still runs on the hidden
        // view.
        if(TextUtils.isEmpty(message)) {
            tv_message.setVisibility(View.GONE);
        }

        tv_content.setText(content);
        tv_message.setText(message);
        this.tip_cancel.setOnClickListener(this);
        this.tip_sure.setOnClickListener(this);
        // The gap view also gets this listener, but its id matches neither branch in onClick, so
        // tapping it only dismisses the dialog and gives no callback.
        btn_gap.setOnClickListener(this);
        // Single-button mode: with no cancel label, the cancel button and its gap are hidden. The
        // confirm button is recoloured and given the bg_circle_white_bottom background so it
        // stands alone.
        if (TextUtils.isEmpty(tip_cancel)) {
            this.tip_cancel.setVisibility(View.GONE);
            btn_gap.setVisibility(View.GONE);
            this.tip_sure.setText(tip_sure);
            this.tip_sure.setTextColor(mContext.getResources().getColor(R.color._D5900A));
            this.tip_sure.setBackgroundResource(R.drawable.bg_circle_white_bottom);
        } else {
            this.tip_cancel.setText(tip_cancel);
            this.tip_sure.setText(tip_sure);
        }
        //动态设置dialog宽充满全屏
        int mScreenHeight = getScreenHeight(context) - getStatusBarHeight(context);
        // Example: a 1920 px screen height and a 72 px status bar give a 1848 px window; a zero
        // result falls back to MATCH_PARENT.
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
            return;
        }
        if (v.getId() == R.id.tip_sure) {
            mTipSureListener.onSure();
        } else if (v.getId() == R.id.tip_cancel) {
            mTipSureListener.onCancel();

        }
    }

    public interface TipSureListener {
        /**
         * 确定
         */
        void onSure();

        void onCancel();
    }

    public class TipSureAdapterListener implements TipSureListener {

        @Override
        public void onSure() {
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
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

}
