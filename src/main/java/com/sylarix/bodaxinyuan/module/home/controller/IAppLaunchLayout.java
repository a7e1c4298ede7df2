/*
 * Lists the steps a launch screen offers: dismissing the intro, going to the main page or city
 * choice, saving data, animating, and a timer.
 */
package com.sylarix.bodaxinyuan.module.home.controller;

import android.view.View;

public interface IAppLaunchLayout {

    public void onAppIntroduceDismiss();

    public void goToMainPage();

    public void showChooseCityPage();

    public void startDbSave();

    public void setAnimation(View contentView);

    public void startTimer();

    public void stopTimer();

    public void showAppIntroduceView();
}
