/*
 * Builds the pages of a ViewPager of function shortcuts. Each page is a five-column grid of up to
 * ten items copied from the constructor's list. getCount returns the page count given by the
 * caller, and instantiateItem slices the list for positions 0, 1 and 2. instantiateItem returns
 * the inflated view as the page key, which isViewFromObject matches by identity and destroyItem
 * removes from the container. A cell tap is debounced and reported to OnClickFuncListener as
 * position * 10 + cell index.
 */
package com.sylarix.bodaxinyuan.module.home.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.BaseRecycleAdapter;
import com.sylarix.bodaxinyuan.common.view.CommonRecyclerView;
import com.sylarix.bodaxinyuan.module.home.bean.HomeValueBean;
import com.sylarix.bodaxinyuan.utils.ButtonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 首页功能卡页适配器实现类
 */
public class HomeFuncsPagerAdapter2 extends PagerAdapter {

    //全局控件
    private Context mContext;//全局
    /**
     * Caller-supplied page count; any page past index 2 is built with an empty grid.
     */
    private int mPageSize;//可分页数量
    private int mChildCount = 0;

    //自定义接口
    private OnClickFuncListener onClickFuncListener;

    //全局变量
    public static final String BANNER_TYPE = "banner-type";
    public static final String BANNER_HOT_TYPE = "banner_hot-type";

    //存储数组结构变量
    private ArrayList<HomeValueBean.indexMenuListBean> mDataList = new ArrayList<>();//存储要展示的功能卡列表数量及类型

    public HomeFuncsPagerAdapter2(Context context, ViewPager viewPager, ArrayList<HomeValueBean.indexMenuListBean> dataList, int pages) {
        this.mPageSize = pages;
        this.mContext = context;

        // Copies the entries so later edits to the caller's list do not affect the pages; a null
        // dataList makes addAll throw.
        mDataList.clear();
        mDataList.addAll(dataList);
    }

    /**
     * @return 设置viewPager的页数
     */
    @Override
    public int getCount() {
        // The ViewPager shows exactly this many pages, whatever the size of mDataList.
        return mPageSize;
    }

    /**
     * 判断条目和我们返回的View是否是一个
     *
     * @param view   当前的View
     * @param object 当前的obj实际为View
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity check is enough to match a
        // view to its key.
        return view == object;
    }

    /**
     * 条目被实例化的时候使用
     *
     * @param container 容器ViewGroup
     * @param position  当前条目在ViewPager中对应的位置
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        //获取当前要显示的view
        View mCurrentView = LayoutInflater.from(mContext).inflate(R.layout.item_home_funcs_pager, container, false);

        CommonRecyclerView recycle = mCurrentView.findViewById(R.id.recyclerview_home_head);
        final HomeHeadAdapter mAdapter;
        List<HomeValueBean.indexMenuListBean> elementsList = new ArrayList<>();

        // 按页截取当前页要展示的功能项，每页最多10个
        if (position == 0) {//第0页
            // Page 0 holds at most items 0 to 9; a list of 10 or fewer goes onto this page whole.
            if (mDataList.size()  > 0 && mDataList.size() > 10) {// 第0页的数据大于10个时
                for (int i = 0; i < 10; i++) {
                    elementsList.add(mDataList.get(i));
                }
            } else {
                for (int i = 0; i < mDataList.size(); i++) {
                    elementsList.add(mDataList.get(i));
                }
            }
        } else if (position == 1) {
            // Page 1 holds items 10 to 19. For example, 25 items fill all ten cells, while 12
            // items fill only 2 through the else loop.
            if (mDataList.size() > 10 && mDataList.size() > 20) {
                for (int i = 10; i < 20; i++) {
                    elementsList.add(mDataList.get(i));
                }
            } else {
                for (int i = 10; i < mDataList.size() ; i++) {
                    elementsList.add(mDataList.get(i));
                }
            }
        } else if (position == 2) {
            // Page 2 holds items 20 to 29 under the same rule; positions above 2 leave
            // elementsList empty.
            if (mDataList.size() > 20 && mDataList.size() > 30) {
                for (int i = 20; i < 30; i++) {
                    elementsList.add(mDataList.get(i));
                }
            } else {
                for (int i = 20; i < mDataList.size(); i++) {
                    elementsList.add(mDataList.get(i));
                }
            }
        }

        //设置适配器
        mAdapter = new HomeHeadAdapter(mContext, elementsList, R.layout.item_homehead_adapter);
        // Five columns, so ten items fill two rows.
        recycle.setLayoutManager(new GridLayoutManager(mContext, 5));
        mAdapter.setList(elementsList);
        recycle.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int viewId, RecyclerView.ViewHolder holder, Object data) {
                // Repeated taps within the interval ButtonUtils checks are dropped.
                if (ButtonUtils.isFastDoubleClick()){
                    return;
                }
                //viewId为item在当前页内的下标
                int index = position * 10 + viewId;
                // Example: viewId 7 on page 2 reports index 27 in the full list.
                if (onClickFuncListener != null) {
                    onClickFuncListener.clickFunction(index);
                }
            }
        });

        //将view添加到container容器中
        container.addView(mCurrentView);
        // The page view is returned as the key object that isViewFromObject and destroyItem
        // receive.
        return mCurrentView;
    }


    /**
     * 销毁条目时将其从容器中移除
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is always the View returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }

    /**
     * With no listener set, debounced taps are ignored.
     */
    public void setOnClickFuncListener(OnClickFuncListener listener) {
        onClickFuncListener = listener;
    }

    public interface OnClickFuncListener {
        void clickFunction(int pos);
    }
}
