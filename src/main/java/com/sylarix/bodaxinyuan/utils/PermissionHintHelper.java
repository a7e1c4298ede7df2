/*
 * Shows one text banner across the top of the activity content, just below the status bar, while a
 * permission is being asked. The helper holds at most one banner at a time: showing a new one
 * first removes the old one, and dismiss detaches it from whatever parent it has.
 */
package com.sylarix.bodaxinyuan.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 申请权限时在页面顶部说明权限用途，权限结果返回后dismiss
 */
public class PermissionHintHelper {

    private TextView mHintView;

    public void showPermissionHint(Activity activity, String message) {
        dismiss();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Without a content view no banner is added, and mHintView stays null.
        if (content == null) {
            return;
        }
        int padding = DisplayUtil.dip2px(activity, 12);
        mHintView = new TextView(activity);
        mHintView.setText(message);
        mHintView.setTextColor(Color.WHITE);
        mHintView.setBackgroundColor(0xE6333333);
        mHintView.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        lp.topMargin = StatusBarUtil.getStatusBarHeight(activity);
        content.addView(mHintView, lp);
    }

    public void dismiss() {
        if (mHintView != null && mHintView.getParent() != null) {
            ((ViewGroup) mHintView.getParent()).removeView(mHintView);
        }
        mHintView = null;
    }
}
