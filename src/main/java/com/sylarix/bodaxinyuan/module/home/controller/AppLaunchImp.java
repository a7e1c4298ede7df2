/*
 * Presenter for the launch screen, holding its IAppLaunchLayout view given through
 * setIAppLaunchLayout.
 */
package com.sylarix.bodaxinyuan.module.home.controller;

/**
 * App启动界面的Presenter
 */
public class AppLaunchImp extends BasePresenterImp {

    private IAppLaunchLayout mIAppLaunchLayout;

    public void setIAppLaunchLayout(IAppLaunchLayout layout) {
        mIAppLaunchLayout = layout;
    }

}
