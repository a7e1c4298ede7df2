/*
 * Builds the pages of a carousel of function shortcuts. Each page is a five-column grid of up to
 * ten items taken from a private copy of the data list. The page count comes from the pages
 * argument, not from the list size, and getRealDataCount reports it to the CarouselPagerAdapter
 * base. instantiateRealItem slices the list for positions 0, 1 and 2 only, so any other position
 * gets an empty grid. A tap on a cell is debounced, turned back into a list index as position * 10
 * + cell index, and passed to OnClickFuncListener.
 */
package com.sylarix.bodaxinyuan.module.home.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.BaseRecycleAdapter;
import com.sylarix.bodaxinyuan.common.view.CommonRecyclerView;
import com.sylarix.bodaxinyuan.common.view.viewpager.CarouselPagerAdapter;
import com.sylarix.bodaxinyuan.common.view.viewpager.CarouselViewPager;
import com.sylarix.bodaxinyuan.module.home.bean.HomeValueBean;
import com.sylarix.bodaxinyuan.utils.ButtonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 首页功能卡页适配器实现类
 */
public class HomeFuncsPagerAdapter extends CarouselPagerAdapter<CarouselViewPager> {

    //全局控件
    private Context mContext;//全局
    /**
     * Page count taken from the caller as is; pages past index 2 come out empty.
     */
    private int mPageSize;//可分页数量
    private int mChildCount = 0;

    //自定义接口
    private OnClickFuncListener onClickFuncListener;
    private ViewPagerItemClickListener mViewPagerItemClickListener;

    //全局变量
    public static final String BANNER_TYPE = "banner-type";
    public static final String BANNER_HOT_TYPE = "banner_hot-type";

    //存储数组结构变量
    private ArrayList<HomeValueBean.indexMenuListBean> mDataList = new ArrayList<>();//存储要展示的功能卡列表数量及类型

    public HomeFuncsPagerAdapter(Context context, CarouselViewPager viewPager, ArrayList<HomeValueBean.indexMenuListBean> dataList, int pages) {
        super(viewPager,"2");
        this.mPageSize = pages;
        this.mContext = context;

        // The entries are copied into this adapter's own list, so later changes to the caller's
        // list do not reach the pages; a null dataList makes addAll throw.
        mDataList.clear();
        mDataList.addAll(dataList);
    }

    public void setViewPagerItemClickListener(ViewPagerItemClickListener listener) {
        mViewPagerItemClickListener = listener;
    }


    /**
     * 条目被实例化的时候使用
     *
     * @param container 容器ViewGroup
     * @param position  当前条目在ViewPager中对应的位置
     */
    @Override
    public Object instantiateRealItem(ViewGroup container, final int position) {
        //获取当前要显示的view
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_funcs_pager, container, false);

        CommonRecyclerView recycle = view.findViewById(R.id.recyclerview_home_head);
        final HomeHeadAdapter mAdapter;
        List<HomeValueBean.indexMenuListBean> elementsList = new ArrayList<>();

        // 按页截取当前页要展示的功能项，每页最多10个
        if (position == 0) {//第0页
            // Page 0 takes items 0 to 9, or all of them when there are 10 or fewer; for example, 7
            // items fill 7 cells.
            if (mDataList.size() > 0 && mDataList.size() > 10) {// 第0页的数据大于10个时
                for (int i = 0; i < 10; i++) {
                    elementsList.add(mDataList.get(i));
                }
            } else {
                for (int i = 0; i < mDataList.size(); i++) {
                    elementsList.add(mDataList.get(i));
                }
            }
        } else if (position == 1) {
            // Page 1 takes items 10 to 19. With 14 items the else loop runs from 10 to 13 and
            // fills 4 cells; with 10 or fewer it adds nothing.
            if (mDataList.size() > 10 && mDataList.size() > 20) {
                for (int i = 10; i < 20; i++) {
                    elementsList.add(mDataList.get(i));
                }
            } else {
                for (int i = 10; i < mDataList.size(); i++) {
                    elementsList.add(mDataList.get(i));
                }
            }
        } else if (position == 2) {
            // Page 2 follows the same pattern for items 20 to 29.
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
        // Five columns, so a full page of ten items shows as two rows.
        recycle.setLayoutManager(new GridLayoutManager(mContext, 5));
        mAdapter.setList(elementsList);
        recycle.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int viewId, RecyclerView.ViewHolder holder, Object data) {
                // Taps that come too close together, as judged by ButtonUtils, are dropped.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                //viewId为item在当前页内的下标
                int index = position * 10 + viewId;
                // Example: the fourth cell on page 1 (viewId 3) reports index 13 in the full list.
                if (onClickFuncListener != null) {
                    onClickFuncListener.clickFunction(index);
                }
            }
        });

        //将view添加到container容器中
        container.addView(view);
        // The inflated page view is also returned as the page's key object.
        return view;
    }

    @Override
    public int getRealDataCount() {
        // Reports the caller's page count, not a value derived from mDataList.
        return mPageSize;
    }

    /**
     * Without a listener, taps are debounced and then ignored.
     */
    public void setOnClickFuncListener(OnClickFuncListener listener) {
        onClickFuncListener = listener;
    }

    public interface OnClickFuncListener {
        void clickFunction(int pos);
    }

    public interface ViewPagerItemClickListener {
        void onClick(View view, int pos);
    }
}
