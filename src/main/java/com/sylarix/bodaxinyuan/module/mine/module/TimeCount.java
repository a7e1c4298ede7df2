/*
 * Counts down on a TextView used as the verification-code button. While it runs, the view is
 * disabled and shows the whole seconds left, and when it finishes it is re-enabled with its label
 * restored.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时
 */
    public class TimeCount extends CountDownTimer {
    private TextView btn_count;
    public TimeCount(long millisInFuture, long countDownInterval,TextView button) {
        super(millisInFuture, countDownInterval);
        this.btn_count = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        btn_count.setEnabled(false);
        // Integer division truncates, so with 59999 ms left the view shows "59秒".
        btn_count.setText(millisUntilFinished / 1000 + "秒");
    }


    @Override    public void onFinish() {
        btn_count.setEnabled(true);
        btn_count.setText("获取验证码"); }}
