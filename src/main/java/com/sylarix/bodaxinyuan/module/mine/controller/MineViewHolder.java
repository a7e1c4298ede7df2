/*
 * Holds the views of one row in the mine list, looked up once from the row layout in the
 * constructor, so binding code can set them directly; they include two arrow images and a nested
 * RecyclerView for child entries.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.R;

public class MineViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_itme_name;                   //标题
    public ImageView iv_item_mine;                 //图标
    public ImageView iv_item_minearrow1;            //箭头
    public ImageView iv_item_minearrow2;
    public RecyclerView recyclerview_minechild;
    public MineViewHolder(@NonNull View itemView) {
        super(itemView);
        tv_itme_name = itemView.findViewById(R.id.tv_itme_name);
        iv_item_mine = itemView.findViewById(R.id.iv_item_mine);
        iv_item_minearrow1 = itemView.findViewById(R.id.iv_item_minearrow1);
        iv_item_minearrow2 = itemView.findViewById(R.id.iv_item_minearrow2);
        recyclerview_minechild = itemView.findViewById(R.id.recyclerview_minechild);
    }
}
