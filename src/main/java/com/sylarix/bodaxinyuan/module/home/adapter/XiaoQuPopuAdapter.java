/*
 * Fills a popup list with villages, showing each alias with a checked or unchecked mark. The mark
 * comes from comparing each row's village id with the id given to the constructor. No method in
 * this class changes that id, so moving the mark needs a new adapter. A row tap reports its bound
 * position through the shared onClick and the registered OnItemClickListener.
 */
package com.sylarix.bodaxinyuan.module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.module.home.bean.HomeValueBean;

import java.util.ArrayList;
import java.util.List;

public class XiaoQuPopuAdapter extends RecyclerView.Adapter<XiaoQuPopuAdapter.ViewHolder> implements View.OnClickListener {


    private Context context;

    private List<HomeValueBean.VillageListBean> menuBeanList = new ArrayList<>();
    private Activity myActivity;
    /**
     * The id of the village to mark; it is compared with equals against each row's getVillageId.
     */
    private String villageId = "";

    //构造方法，传入数据
    public XiaoQuPopuAdapter(Context mcontext, Activity myActivity, List<HomeValueBean.VillageListBean> list, String villageId) {
        this.context = mcontext;
        this.myActivity = myActivity;
        menuBeanList = list;
        this.villageId = villageId;
    }

    /**
     * RecyclerView的点击监听事件
     *
     */
    @Override
    public void onClick(View v) {
        // Without a listener a tap is ignored.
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
        // Each row is inflated from item_popu_message and gets this adapter as its click handler.
        View v = LayoutInflater.from(context).inflate(R.layout.item_popu_message, parent, false);
        ViewHolder vh = new ViewHolder(v);
        //将创建的View注册点击事件
        v.setOnClickListener(this::onClick);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Stores the position on every bind, because holders are reused across positions.
        holder.itemView.setTag(position);
        HomeValueBean.VillageListBean listBean = menuBeanList.get(position);
        if (listBean != null) {
            holder.item_title_name.setText(listBean.getVillageAlias());
            // Both branches set an image, so a recycled row never keeps an old mark. With
            // villageId "12", only rows whose id equals "12" get check_in.
            if (villageId.equals(listBean.getVillageId())) {
                holder.item_title_img.setImageResource(R.mipmap.check_in);
            } else {
                holder.item_title_img.setImageResource(R.mipmap.check_no);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty popup.
        return menuBeanList == null ? 0 : menuBeanList.size();
    }

    /**
     * Keeps the row layout, mark image and alias text found in item_popu_message.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_title;
        AppCompatImageView item_title_img;
        TextView item_title_name;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_title = itemView.findViewById(R.id.item_title);
            item_title_img = itemView.findViewById(R.id.item_title_img);
            item_title_name = itemView.findViewById(R.id.item_title_name);
        }
    }
}
