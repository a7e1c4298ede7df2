/*
 * A ViewPager that pages vertically by swapping the axes of touch events and drawing pages with
 * its own transformer. Each event's X and Y are exchanged, scaled to the other dimension, before
 * the horizontal ViewPager logic sees it, so a vertical drag is handled as a horizontal swipe. The
 * inner transformer then cancels the horizontal page offset and moves pages vertically instead.
 */
package com.sylarix.bodaxinyuan.module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context) {
        super(context);
        init();
    }
    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private void init() {
        // The name here resolves to the private inner class below, not to the top-level
        // VerticalPageTransformer in this package. Passing true reverses the drawing order of the
        // pages.
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
    /**
     * Swap X and Y coordinate
     *
     * @param event event
     * @return the same event after swap
     */
    private MotionEvent swapXY(MotionEvent event) {
        // Coordinates are scaled proportionally, and the event is changed in place and returned.
        // For example, on a 1080x1920 view a touch at (540, 480) becomes (270, 960). Applying the
        // swap twice restores the original point.
        float width = getWidth();
        float height = getHeight();
        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;
        event.setLocation(swappedX, swappedY);
        return event;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The intercept check sees the swapped event, and the second swap restores the coordinates
        // so child views receive the event unchanged when it is not intercepted.
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        swapXY(event);
        return intercepted;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Here the event stays swapped after the pager has handled it.
        return super.onTouchEvent(swapXY(event));
    }
    private class VerticalPageTransformer implements ViewPager.PageTransformer {
        public VerticalPageTransformer() { }
        @Override
        public void transformPage(View view, float position) {
            // Unlike the top-level transformer, this one sets alpha back to 1 for pages within
            // range, so a page faded out while off-screen becomes visible again when it returns.
            if(position < -1){
                view.setAlpha(0);
            }else if(position <= 1){
                view.setAlpha(1);
                float xPosition = view.getWidth() * -position;
                float yPosition = position * view.getHeight();
                view.setTranslationX(xPosition);
                view.setTranslationY(yPosition);
            }else{
                view.setAlpha(0);
            }
        }
    }
}
