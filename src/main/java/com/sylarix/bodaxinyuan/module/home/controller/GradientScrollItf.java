/*
 * Contract for a title-gradient controller that binds a scroll view, takes the header height and
 * scrolls to the top.
 */
package com.sylarix.bodaxinyuan.module.home.controller;

import android.view.View;

public interface GradientScrollItf {
    public void initgradientTitle();

    public void bindScrollView(View scrollView);

    public void setHeaderHeigh(int heigh);

    /**
     * 回到顶部
     */
    public void fullScroll();
}
