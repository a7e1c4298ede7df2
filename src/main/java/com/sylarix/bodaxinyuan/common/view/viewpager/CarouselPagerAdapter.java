package com.sylarix.bodaxinyuan.common.view.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Pager adapter whose subclasses build each real page and give the real page count. Pages are
 * views that the subclass adds to the container; they are removed again when destroyed.
 */
public abstract class CarouselPagerAdapter<T extends ViewPager> extends PagerAdapter {

    /**
     * @param offscreenPageLimit pages kept alive on each side of the current one, as text
     */
    public CarouselPagerAdapter(T viewPager, String offscreenPageLimit) {
        viewPager.setOffscreenPageLimit(Integer.parseInt(offscreenPageLimit));
    }

    public abstract Object instantiateRealItem(ViewGroup container, int position);

    public abstract int getRealDataCount();

    @Override
    public int getCount() {
        return getRealDataCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateRealItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
