/*
 * Shows menu entries as grid cells, each with an icon loaded from the entry's icon address and a
 * title in 12sp dark text. The caller gives the same list to the constructor, which onBindView
 * reads, and to setList from the base adapter, which getItemCount reads. Both must hold the same
 * entries, or binding can index past the end. The context must be an Activity, because it is cast
 * to one for image loading.
 */
package com.sylarix.bodaxinyuan.module.home.controller;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.BaseRecycleAdapter;
import com.sylarix.bodaxinyuan.module.home.bean.HomeValueBean;
import com.sylarix.bodaxinyuan.utils.GlideUtils;

import java.util.List;

public class HomeHeadAdapter extends BaseRecycleAdapter {

    private Context context; //上下文对象
    private List<HomeValueBean.indexMenuListBean> functionBeanList;//列表数据
    private int layoutResource = 0;
    private String isHk,isSy;

    public HomeHeadAdapter(Context context, List<HomeValueBean.indexMenuListBean> list, int resLayout) {
        this.context = context;
        this.functionBeanList = list;
        this.layoutResource = resLayout;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutResource, parent, false);
        return new BasicServiceHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts the list held by the base adapter, not functionBeanList, so the count follows
        // whatever was last passed to setList.
        return getList().size();
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position) {
        BasicServiceHolder basicServiceHolder = (BasicServiceHolder) holder;
        // A null or empty list binds nothing, and the inflated cell stays as the layout defines
        // it.
        if (null != functionBeanList && functionBeanList.size() > 0) {
            HomeValueBean.indexMenuListBean homeDatabean = functionBeanList.get(position);
            String title = homeDatabean.getNames();

            basicServiceHolder.tv_servicehead_title.setText(title);
            basicServiceHolder.tv_servicehead_title.setTextSize(12f);
            basicServiceHolder.tv_servicehead_title.setTextColor(context.getResources().getColor(R.color._333333));

            // Throws ClassCastException if the adapter was built with a context that is not an
            // Activity, such as the application context.
            GlideUtils.showImageView((Activity) this.context, homeDatabean.getIcon(), basicServiceHolder.iv_servicehead, R.mipmap.yihome_logo);
        }
    }

    class BasicServiceHolder extends RecyclerView.ViewHolder {
        ImageView iv_servicehead;
        TextView tv_servicehead_title;

        public BasicServiceHolder(View view) {
            super(view);
            iv_servicehead = view.findViewById(R.id.iv_homehead);
            tv_servicehead_title = view.findViewById(R.id.tv_homehead_title);
        }

        /**
         * Hides a cell by making it GONE and also shrinking its layout params to 0 by 0, so it
         * takes no room in the grid. Showing it restores wrap-content height and full width. The
         * params are set back at the end so the change takes effect.
         */
        public void setVisibility(boolean isVisible) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);

        }
    }
}
