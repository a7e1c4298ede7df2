/*
 * ScrollView that forwards every scroll change to an optional listener and reports reaching the
 * bottom to a second listener.
 */
package com.sylarix.bodaxinyuan.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    private ScrollViewListener scrollViewListener = null;
    private OnScrollViewBottomListener mBottomListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void setOnScrollViewBottomListener(OnScrollViewBottomListener listener) {
        this.mBottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }

        // A ScrollView hosts a single direct child, so the last child is the scrolled content. At
        // least one child must be present.
        View contentView = this.getChildAt(this.getChildCount() - 1);

        // zero when the last child's bottom is exactly at the visible bottom edge
        int diff = (contentView.getBottom() - (this.getHeight() + this.getScrollY()));

        // Only an exact match counts. With a content bottom of 2000, a height of 800 and scrollY
        // 1200, the difference is 0 and isBottom(true) fires. It fires again on each scroll event
        // that lands at the bottom, and isBottom(false) is never sent.
        if (diff == 0) {
            if (mBottomListener != null)
                mBottomListener.isBottom(true);
        }
    }

    public interface ScrollViewListener {

        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);

    }

    public interface OnScrollViewBottomListener {

        void isBottom(boolean bottom);

    }

}
