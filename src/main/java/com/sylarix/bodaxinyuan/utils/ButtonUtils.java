/*
 * Rejects a click that comes less than one second after the previous one; the first click after
 * mButtonId is set to -1 always passes.
 */
package com.sylarix.bodaxinyuan.utils;

/**
 * 防止按钮连续点击
 */
public class ButtonUtils {

    private static final long DIFF = 1000;
    private static final int CLICKED = 0;
    private static long lastClickTime = 0;
    /**
     * 上次点击的按钮，-1表示没有（页面关闭时重置，回到上一页后的第一次点击不拦截）
     */
    public static int mButtonId = -1;

    /**
     * 距上次点击不足1秒时返回true
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        boolean fast = mButtonId != -1 && time - lastClickTime < DIFF;
        // The time is recorded even for a rejected click, so tapping steadily keeps being
        // rejected.
        lastClickTime = time;
        mButtonId = CLICKED;
        return fast;
    }
}
