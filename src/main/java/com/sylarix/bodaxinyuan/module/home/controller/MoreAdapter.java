/*
 * Pages a fixed list of ready-made views. Each page's key object is its view, so isViewFromObject
 * is an identity check. A destroyed page's view is only removed from the container and stays in
 * the list to be added again.
 */
package com.sylarix.bodaxinyuan.module.home.controller;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MoreAdapter extends PagerAdapter {
    private List<View> mViewList;
    public MoreAdapter(List<View> viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }
    /**
     * 这个方法是删除page, position就是要删除的页面的位置
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));
    }
    /**
     * 这个方法名字虽然叫instantiateItem,但是也是创建page,只是他的参数是position,
     * 即要创建的page的位置,我们就在方法中根据position创建page就行了
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so notifyDataSetChanged rebuilds all pages.
        return PagerAdapter.POSITION_NONE;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
