/*
 * Serves a fixed list of prebuilt ViewGroups as pager pages. Each page is added to the container
 * when instantiated and removed when destroyed. The view itself is the key object, so
 * isViewFromObject is a plain identity check. Only the list reference is stored and getCount reads
 * its size on each call, so changes to the list must be followed by notifyDataSetChanged.
 */
package com.sylarix.bodaxinyuan.module.home.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class VerticalPagerAdapter extends PagerAdapter {
    private final List<ViewGroup> layouts;
    public VerticalPagerAdapter(List<ViewGroup> layouts) {
        this.layouts = layouts;
    }

    @Override
    public int getCount() {
        return layouts.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so a page must be removed by destroyItem before it can
        // be added here again.
        container.addView(layouts.get(position));
        return layouts.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }
}
