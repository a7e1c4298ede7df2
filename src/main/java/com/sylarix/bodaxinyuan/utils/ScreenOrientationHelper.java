/*
 * Switches a video page between portrait and landscape from a full-screen button whose checked
 * state follows the orientation it requests. A tap checks the current configuration: in landscape
 * it goes to portrait, and in any other orientation it goes to landscape. enableSensorOrientation
 * hands the choice back to the sensor.
 */
package com.sylarix.bodaxinyuan.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import com.videogo.widget.CheckTextButton;

/**
 * 视频播放页横竖屏切换：全屏按钮切换横/竖屏，开始播放后允许随传感器旋转
 */
public class ScreenOrientationHelper {

    private Activity mActivity;
    private CheckTextButton mFullScreenButton;

    public ScreenOrientationHelper(Activity activity, CheckTextButton fullScreenButton) {
        mActivity = activity;
        mFullScreenButton = fullScreenButton;
        // A null button is allowed; the orientation calls still work and only skip setting the
        // checked state.
        if (mFullScreenButton != null) {
            mFullScreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        portrait();
                    } else {
                        landscape();
                    }
                }
            });
        }
    }

    public void enableSensorOrientation() {
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    public void portrait() {
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (mFullScreenButton != null) {
            mFullScreenButton.setChecked(false);
        }
    }

    private void landscape() {
        // SENSOR_LANDSCAPE allows either landscape direction as the device turns.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        if (mFullScreenButton != null) {
            mFullScreenButton.setChecked(true);
        }
    }
}
