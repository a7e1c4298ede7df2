/*
 * Holds the views of one article row for a RecyclerView: the item container, a bottom layout,
 * title, update time, read count and image, each looked up by ID once when the holder is created.
 */
package com.sylarix.bodaxinyuan.module.home.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.R;

public class ServiceViewHolder extends RecyclerView.ViewHolder {
    /**
     * The container and bottom layout are final and set only in the constructor, while the text
     * and image fields are public and non-final, so other code may reassign them.
     */
    public final ConstraintLayout ll_home_yl_item;
    public final LinearLayout layout_bottom;
    public TextView tv_article_title;
    public TextView tv_article_update_time;
    public TextView tvw_article_read_num;
    public ImageView iv_article;
    public ServiceViewHolder(View itemView) {
        super(itemView);
        ll_home_yl_item = itemView.findViewById(R.id.ll_home_yl_item);
        layout_bottom = itemView.findViewById(R.id.layout_bottom);
        tv_article_title = itemView.findViewById(R.id.tv_article_title);
        tv_article_update_time = itemView.findViewById(R.id.tv_article_update_time);
        tvw_article_read_num = itemView.findViewById(R.id.tvw_article_read_num);
        iv_article = itemView.findViewById(R.id.iv_article);
    }
}
