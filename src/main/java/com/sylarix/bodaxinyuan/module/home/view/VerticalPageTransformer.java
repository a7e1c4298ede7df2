/*
 * Transforms ViewPager pages so horizontal paging looks vertical. For pages within one position of
 * the centre, it cancels the horizontal offset with an opposite X translation and moves each page
 * by position times its height; for example, position 0.5 shifts a 1000-pixel-tall page down 500.
 * Pages further out are made fully transparent.
 */
package com.sylarix.bodaxinyuan.module.home.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalPageTransformer implements ViewPager.PageTransformer{
    public VerticalPageTransformer() { }
    @Override
    public void transformPage(View view, float position) {
        if(position < -1){
            view.setAlpha(0);
        }else if(position <= 1){
            float xPosition = view.getWidth() * -position;
            float yPosition = position * view.getHeight();
            view.setTranslationX(xPosition);
            view.setTranslationY(yPosition);
        }else{
            view.setAlpha(0);
        }
    }
}
