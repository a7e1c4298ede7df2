/*
 * Interface over a view that shows progress: callers push an int progress value and a visibility,
 * and can get the wrapped View.
 */
package com.sylarix.bodaxinyuan.common.network.download.ProgressAware;

import android.view.View;

/**
 * 进度View
 */
public interface ProgressAware {
    int getId();

    boolean setProgress(int progress);

    void setVisibility(int visibility);

    View getWrappedView();

    boolean isCollected();
}
