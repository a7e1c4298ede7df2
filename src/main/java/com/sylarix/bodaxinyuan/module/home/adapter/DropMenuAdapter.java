/*
 * Shows menu entries as a RecyclerView list, each row holding an icon loaded through GlideUtils
 * and a title. Every row view uses this adapter as its click handler. onBindViewHolder stores the
 * row's position as the view's tag, and onClick reads it back and passes it to the registered
 * OnItemClickListener. The constructor keeps the caller's list by reference, so later changes to
 * that list show up on the next bind.
 */
package com.sylarix.bodaxinyuan.module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.module.home.bean.HomeValueBean;
import com.sylarix.bodaxinyuan.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 引入模块
 */
public class DropMenuAdapter extends RecyclerView.Adapter<DropMenuAdapter.ViewHolder> implements View.OnClickListener {


    private Context context;

    /**
     * The empty list is only an initial value; the constructor replaces it with the caller's list.
     */
    private List<HomeValueBean.indexMenuListBean> menuBeanList = new ArrayList<>();
    private Activity myActivity;

    //构造方法，传入数据
    public DropMenuAdapter(Context mcontext, Activity myActivity, List<HomeValueBean.indexMenuListBean> list) {
        this.context = mcontext;
        this.myActivity = myActivity;
        menuBeanList = list;
    }

    /**
     * RecyclerView的点击监听事件
     */
    @Override
    public void onClick(View v) {
        // Taps are dropped while no listener is set.
        if (onItemClickListener != null) {
            //注意这里使用getTag方法获取position
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /*     *
     * 重写RecyclerView的三个核心方法
     *
     * */

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row correct layout params while
        // leaving attachment to RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.item_home_start_rk, parent, false);
        ViewHolder vh = new ViewHolder(v);
        //将创建的View注册点击事件
        v.setOnClickListener(this::onClick);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Set on every bind because holders are recycled; without it a reused row would report the
        // position it had before.
        holder.itemView.setTag(position);
        HomeValueBean.indexMenuListBean listBean = menuBeanList.get(position);
        // A null entry leaves the recycled row showing whatever it displayed last.
        if (listBean != null) {
            holder.home_start_title.setText(listBean.getNames());
            if (listBean.getIcon().startsWith("https:") || listBean.getIcon().startsWith("http:")) {
                GlideUtils.showImageView(myActivity, listBean.getIcon(), holder.home_start_img, -1);
            } else {
                GlideUtils.showImageView(myActivity, listBean.getIcon(), holder.home_start_img, -1);
            }
        }
    }

    @Override
    public int getItemCount() {
        return menuBeanList.size();
    }

    /**
     * Looks up the icon and title views once per holder so binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView home_start_img;
        TextView home_start_title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            home_start_img = itemView.findViewById(R.id.home_start_img);
            home_start_title = itemView.findViewById(R.id.home_start_title);
        }
    }
}
