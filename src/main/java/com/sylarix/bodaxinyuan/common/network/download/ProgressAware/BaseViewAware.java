package com.sylarix.bodaxinyuan.common.network.download.ProgressAware;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * ProgressAware over a view held weakly, so a pending download does not keep a closed screen
 * alive. Subclasses draw the progress into the view.
 */
public abstract class BaseViewAware implements ProgressAware {

    private final WeakReference<View> viewRef;

    public BaseViewAware(View view) {
        if (view == null) {
            throw new IllegalArgumentException("view must not be null");
        }
        viewRef = new WeakReference<>(view);
    }

    @Override
    public int getId() {
        View view = viewRef.get();
        return view == null ? super.hashCode() : view.hashCode();
    }

    /**
     * @return false when the view is gone and nothing was drawn
     */
    @Override
    public boolean setProgress(int progress) {
        View view = viewRef.get();
        if (view == null) {
            return false;
        }
        setProgress(progress, view);
        return true;
    }

    @Override
    public void setVisibility(int visibility) {
        View view = viewRef.get();
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public View getWrappedView() {
        return viewRef.get();
    }

    @Override
    public boolean isCollected() {
        return viewRef.get() == null;
    }

    protected abstract void setProgress(int progress, View view);
}
