/*
 * Builds the grid of quick-entry shortcuts, each with an icon and a name. An entry named exactly
 * 全部 gets a built-in icon; every other entry's icon is loaded through GlideUtils. Taps reach the
 * adapter's shared onClick, which reads the position tag stored at bind time and passes it to the
 * registered OnItemClickListener.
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
 * 快速入口装饰
 */
public class HomeRkAdapter extends RecyclerView.Adapter<HomeRkAdapter.ViewHolder> implements View.OnClickListener {


    private Context context;

    /**
     * Replaced by the caller's list in the constructor and read by reference from then on.
     */
    private List<HomeValueBean.indexMenuListBean> menuBeanList = new ArrayList<>();
    private Activity myActivity;

    //构造方法，传入数据
    public HomeRkAdapter(Context mcontext, Activity myActivity, List<HomeValueBean.indexMenuListBean> list) {
        this.context = mcontext;
        this.myActivity = myActivity;
        menuBeanList = list;
    }

    /**
     * RecyclerView的点击监听事件
     */
    @Override
    public void onClick(View v) {
        // With no listener set, taps do nothing.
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
        // Every row uses item_homehead_adapter and this adapter as its click handler.
        View v = LayoutInflater.from(context).inflate(R.layout.item_homehead_adapter, parent, false);
        ViewHolder vh = new ViewHolder(v);
        //将创建的View注册点击事件
        v.setOnClickListener(this::onClick);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull HomeRkAdapter.ViewHolder holder, int position) {
        // Rewritten on every bind so a recycled row reports its current position, not an old one.
        holder.itemView.setTag(position);
        HomeValueBean.indexMenuListBean listBean = menuBeanList.get(position);
        if (listBean != null) {
            holder.tv_homehead_title.setText(listBean.getNames());
            // The comparison is exact, so a name such as 全部 with extra spaces falls through to the
            // network icon.
            if (listBean.getNames().equals("全部")) {
                holder.iv_homehead.setImageResource(R.mipmap.icon_all_rukou);
            } else {
                if (listBean.getIcon().startsWith("https:") || listBean.getIcon().startsWith("http:")) {
                    // R.mipmap.icon_error is passed as the fallback image argument.
                    GlideUtils.showImageView(myActivity, listBean.getIcon(), holder.iv_homehead, R.mipmap.icon_error);
                } else {
                    GlideUtils.showImageView(myActivity, listBean.getIcon(), holder.iv_homehead, R.mipmap.icon_error);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return menuBeanList.size();
    }

    /**
     * Holds the icon and title views looked up once per row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_homehead;
        TextView tv_homehead_title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_homehead = itemView.findViewById(R.id.iv_homehead);
            tv_homehead_title = itemView.findViewById(R.id.tv_homehead_title);
        }
    }
}
