/*
 * A ViewPager subclass that adds no behaviour of its own; each constructor only passes its
 * arguments on to ViewPager.
 */
package com.sylarix.bodaxinyuan.common.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager paged by a CarouselPagerAdapter.
 */
public class CarouselViewPager extends ViewPager {

    public CarouselViewPager(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this form, passing the XML attributes.
     */
    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
