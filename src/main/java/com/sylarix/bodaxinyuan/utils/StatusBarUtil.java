/*
 * Turns the flags for laying out under the status bar on and off on the decor view, and gives the
 * status bar height so pages can pad below it.
 */
package com.sylarix.bodaxinyuan.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 首页各tab的沉浸式状态栏：内容画到透明状态栏下面，页面自己用等高的占位View垫开
 */
public class StatusBarUtil {

    /**
     * These are layout flags only: the status bar stays visible but content is laid out from the
     * top of the screen, and STABLE keeps insets steady when the bars change.
     */
    private static final int LAYOUT_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    public static void addStatusBarFlag(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | LAYOUT_FLAGS);
    }

    public static void clearStatusBarFlag(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Clears only these two bits and leaves the other flags set; the transparent status bar
        // colour set earlier stays as it is.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~LAYOUT_FLAGS);
    }

    /**
     * 状态栏高度（px），用作占位View的高度
     */
    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
