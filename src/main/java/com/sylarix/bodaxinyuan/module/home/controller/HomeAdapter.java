/*
 * Shows up to five news items in a RecyclerView, between an optional head view and a foot row.
 * getItemCount adds one row each for head and foot to the capped content count. getItemViewType
 * gives position 0 to the head and the last position to the foot, and toContentPosition shifts
 * content positions back by one when a head exists. setList stores the same list in the base
 * adapter and in newsListDTOList, which onBindView reads by index. Tapping an item with a
 * non-empty message id opens BrowserActivity on its URL joined with that id; otherwise a toast is
 * shown.
 */
package com.sylarix.bodaxinyuan.module.home.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.BaseRecycleAdapter;
import com.sylarix.bodaxinyuan.module.mine.bean.HomeRspNew;
import com.sylarix.bodaxinyuan.utils.GlideUtils;
import com.sylarix.bodaxinyuan.utils.IntentUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;
import com.sylarix.bodaxinyuan.webview.BrowserActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页资讯adapter
 */
public class HomeAdapter extends BaseRecycleAdapter {

    private Activity mActivity;
    /**
     * The same list object passed to setList, read by index both when binding and when an item is
     * tapped.
     */
    private List<HomeRspNew.NewsItem> newsListDTOList;
    /**
     * Optional; when it is null there is no head row and content starts at position 0.
     */
    private View mHeadView;

    private View mFootView;

    //RecyclerView 有多条目可选定的布局
    public static final int ITEM_TYPE_HEAD = 1;
    public static final int ITEM_TYPE_CONTENT = 2;
    public static final int ITEM_TYPE_FOOT = 3;

    public HomeAdapter(Activity activity, View mFootView, View mViewHead) {

        this.mActivity = activity;
        this.mHeadView = mViewHead;
        //Foot底为空就创建一个新的view
        if (mFootView == null) {
            // A blank View stands in for a null foot, so mFootView is never null and getItemCount
            // always counts a foot row.
            this.mFootView = new View(mActivity);
        } else {
            this.mFootView = mFootView;
        }
    }

    @Override
    public void setList(List list) {
        super.setList(list);
        // The raw List is stored as a typed list, so its elements must be HomeRspNew.NewsItem or
        // the reads in onBindView fail with ClassCastException.
        newsListDTOList = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is typed as head when there is one and the last position as foot, so content
        // fills the rows between them.
        if (position == 0 && mHeadView != null) {
            return ITEM_TYPE_HEAD;
        } else if (position == getItemCount() - 1) {
            return ITEM_TYPE_FOOT;
        }
        return ITEM_TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        int headCount = 0;
        int footCount = 0;
        int contentCount = 0;
        if (mHeadView != null) {
            headCount = 1;
        }
        if (mFootView != null) {
            footCount = 1;
        }
        List list = null;
        list = getList();
        if (list != null && list.size() > 0) {
            //最多只显示5条，不够的话有多少显示多少
            contentCount = list.size() > 5 ? 5 : list.size();
        }
        // Example: a head and 8 news items give 1 + 5 + 1 = 7 rows. An empty or null list with a
        // head still gives 2 rows, head and foot.
        return headCount + contentCount + footCount;
    }


    /**
     * Turns an adapter position into a list index; head and foot positions are returned unchanged.
     */
    private int toContentPosition(int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType != ITEM_TYPE_CONTENT) {
            return position;
        }
        // A head takes position 0, so adapter position 1 maps to list index 0.
        return mHeadView != null ? position - 1 : position;

    }

    /**
     * 绑定数据的条目
     *
     * @param rvHolder
     * @param position
     */
    @Override
    public void onBindView(RecyclerView.ViewHolder rvHolder, int position) {
        // Head and foot rows show their fixed views as given, so there is nothing to bind.
        if (rvHolder instanceof HeadViewHodle) {

        } else if (rvHolder instanceof FootViewHodle) {

        } else {
            //正常布局
            int postionContent = toContentPosition(position);
            // Content rows are mapped back to a list index first; for example, position 3 with a
            // head reads item 2.
            if (rvHolder instanceof ServiceViewHolder) {
                final int pos = postionContent;
                final ServiceViewHolder viewHolder = (ServiceViewHolder) rvHolder;
                getItem(postionContent);
                if (newsListDTOList == null) {
                    newsListDTOList = new ArrayList<>();
                }

                //标题
                viewHolder.tv_article_title.setText(newsListDTOList.get(pos).getThemeName());
                //更新时间
                viewHolder.tv_article_update_time.setText(newsListDTOList.get(pos).getCreateDate());

                //图片
                String image = newsListDTOList.get(pos).getMessagesPicture();
                // An empty or null picture URL hides the image so the row shows only text;
                // otherwise GlideUtils loads it with the placeholder resource.
                if (TextUtils.isEmpty(image)) {
                    viewHolder.iv_article.setVisibility(View.GONE);
                } else {
                    viewHolder.iv_article.setVisibility(View.VISIBLE);
                    GlideUtils.showImageView(mActivity, image, viewHolder.iv_article, R.mipmap.icon_banner_zhanwei);
                }

                //设置点击事件，跳转到WebView
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    // The handler keeps pos and reads newsListDTOList at tap time, so it uses
                    // whatever list is current when the tap happens.
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "onClick1: " + newsListDTOList.get(pos).getMessagesId());
                        if (!TextUtils.isEmpty(newsListDTOList.get(pos).getMessagesId())) {

                            // The page address is the item's URL string with its message id
                            // appended directly; no separator is added.
                            String url = newsListDTOList.get(pos).getMessagesUrl() + newsListDTOList.get(pos).getMessagesId();

                            Intent mIntent = new Intent(mActivity, BrowserActivity.class);
                            // The address is passed under the web_url extra key.
                            mIntent.putExtra("web_url", url);

                            IntentUtil.startNewActivityWithData(mActivity, mIntent);
                            return;
                        } else {
                            // An empty message id shows the zwkfgn string resource as a toast
                            // instead of opening a page.
                            ToastUtil.show(mActivity, mActivity.getResources().getString(R.string.zwkfgn));
                        }


                    }
                });
                //最后一个条目添加背景色和底部白条
                if (pos == getList().size() - 1) {
                    // The item at the last index of the full list gets the rounded-bottom
                    // background and the bottom strip. Every other row resets both, which is
                    // needed because recycled holders keep the previous styling.
                    viewHolder.ll_home_yl_item.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_circle_white_bottom));
                    viewHolder.layout_bottom.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ll_home_yl_item.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
                    viewHolder.layout_bottom.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * 用来显示布局
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Head and foot holders wrap the same View instances each time; an unknown view type
        // returns null.
        switch (viewType) {
            case ITEM_TYPE_HEAD:
                return new HeadViewHodle(mHeadView);
            case ITEM_TYPE_CONTENT:
                View articleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item__news_article_adapter, parent, false);
                return new ServiceViewHolder(articleView);
            case ITEM_TYPE_FOOT:
                return new FootViewHodle(mFootView);
            default:
                return null;
        }
    }

    /**
     * Holders without fields; onBindView tells rows apart by these holder classes.
     */
    private class HeadViewHodle extends RecyclerView.ViewHolder {
        public HeadViewHodle(View itemView) {
            super(itemView);

        }
    }

    private class FootViewHodle extends RecyclerView.ViewHolder {
        public FootViewHodle(View itemView) {
            super(itemView);
        }
    }

}
