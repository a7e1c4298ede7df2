/*
 * Binds HomeValueBean.ColorfulListBean items to cards showing each item's title, creation time and
 * photo. The photo is loaded through GlideUtils with a placeholder resource. refresh swaps in a
 * new list and redraws all rows, and a null list gives zero rows.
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

public class DuoCaiBinFenAdapter extends BaseRecycleAdapter {

    /**
     * The activity is what GlideUtils receives for image loading; the context is only used to
     * inflate rows.
     */
    private Activity mActivity;
    private Context context;
    private List<HomeValueBean.ColorfulListBean> dataDTOS;

    public DuoCaiBinFenAdapter(Activity mActivity, Context context, List<HomeValueBean.ColorfulListBean> list) {
        this.mActivity = mActivity;
        this.context = context;
        dataDTOS = list;
    }

    /**
     * Keeps the caller's list reference itself, so later changes the caller makes to that list
     * appear on the next redraw.
     */
    public void refresh(List<HomeValueBean.ColorfulListBean> dataDTOS) {
        this.dataDTOS = dataDTOS;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataDTOS == null ? 0 : dataDTOS.size();
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates BasicServiceHolder instances.
        BasicServiceHolder basicServiceHolder = (BasicServiceHolder) holder;
        // With an empty or null list nothing is bound, though getItemCount already reports zero
        // rows in that case.
        if(dataDTOS != null && dataDTOS.size() > 0){
            basicServiceHolder.duocai_binfen_title.setText(dataDTOS.get(position).getTitles());
            basicServiceHolder.duocai_binfen_time.setText(dataDTOS.get(position).getCreateTime());
            GlideUtils.showImageView(mActivity, dataDTOS.get(position).getPhoto(), basicServiceHolder.duocai_binfen_img, R.mipmap.icon_banner_zhanwei);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take layout params from the
        // RecyclerView while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_duo_cai_bin_fen, parent, false);
        return new BasicServiceHolder(view);
    }

    class BasicServiceHolder extends RecyclerView.ViewHolder {
        ImageView duocai_binfen_img;
        TextView duocai_binfen_title,duocai_binfen_time;

        public BasicServiceHolder(View itemView) {
            super(itemView);
            duocai_binfen_img = itemView.findViewById(R.id.duocai_binfen_img);
            duocai_binfen_title = itemView.findViewById(R.id.duocai_binfen_title);
            duocai_binfen_time = itemView.findViewById(R.id.duocai_binfen_time);
        }
    }
}
