/*
 * Adapts an Android ProgressBar to the shared view-wrapper base by writing each progress value
 * straight into the bar.
 */
package com.sylarix.bodaxinyuan.common.network.download.ProgressAware;

import android.view.View;
import android.widget.ProgressBar;

/**
 * 处理ProgressBar的进度
 */
public class ProgressBarAware extends BaseViewAware {

    public ProgressBarAware(ProgressBar progressBar) {
        super(progressBar);
    }

    @Override
    public void setProgress(int progress, View view) {
        // The cast throws ClassCastException if the view passed in is not a ProgressBar.
        ProgressBar pb = (ProgressBar) view;
        pb.setProgress(progress);
        pb.invalidate();
    }
}
