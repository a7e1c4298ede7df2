/*
 * Lists notice records, each row showing a title, a description and a creation time, and opens the
 * tapped notice in BrowserActivity. Rows are bound through the base class's onBindView hook. Each
 * bind attaches a tap handler to item_guang_gao_ll that calls getValue with the record's id.
 * getValue requests the detail through a new NoticeDetailModule, then opens the returned getUlrs
 * text with the id appended under the title 公告. If the request fails, the error is shown as a
 * toast. refresh replaces the list and redraws.
 */
package com.sylarix.bodaxinyuan.module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.BaseRecycleAdapter;
import com.sylarix.bodaxinyuan.module.home.bean.DuoCaiAndGongGaoDetailBean;
import com.sylarix.bodaxinyuan.module.home.bean.DuoCaiListBean;
import com.sylarix.bodaxinyuan.module.mine.module.NoticeDetailModule;
import com.sylarix.bodaxinyuan.utils.ToastUtil;
import com.sylarix.bodaxinyuan.webview.BrowserActivity;

import java.util.ArrayList;
import java.util.List;

public class GongGaoListAdapter extends BaseRecycleAdapter implements View.OnClickListener {


    private Context context;

    /**
     * Holds the caller's list by reference; it is the same record type the 多彩 list uses.
     */
    private List<DuoCaiListBean.ResultBean.RecordsBean> menuBeanList = new ArrayList<>();
    private Activity myActivity;

    //构造方法，传入数据
    public GongGaoListAdapter(Context mcontext, Activity myActivity, List<DuoCaiListBean.ResultBean.RecordsBean> list) {
        this.context = mcontext;
        this.myActivity = myActivity;
        menuBeanList = list;
    }

    /**
     * RecyclerView的点击监听事件
     */
    @Override
    public void onClick(View v) {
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

    /**
     * Replaces the list reference and rebinds every visible row.
     */
    public void refresh(List<DuoCaiListBean.ResultBean.RecordsBean> menuBeanList) {
        this.menuBeanList = menuBeanList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_gong_gao, parent, false);
        ViewHolder vh = new ViewHolder(v);
        //将创建的View注册点击事件
        v.setOnClickListener(this::onClick);
        return vh;
    }

    @Override
    public int getItemCount() {
        // Counts the current list directly, so the list must be non-null whenever RecyclerView
        // asks for the count.
        return menuBeanList.size();
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position) {
        DuoCaiListBean.ResultBean.RecordsBean listBean = menuBeanList.get(position);
        // The cast holds because onCreateViewHolder only creates this class's ViewHolder.
        ViewHolder holders = (ViewHolder) holder;
        if (listBean != null) {
            holders.item_gong_gao_title.setText(listBean.getTitles());
            holders.item_gong_gao_value.setText(listBean.getDescribes());
            // The creation time is shown as returned, with no label in front.
            holders.item_gong_gao_time.setText(listBean.getCreateTime());
            // The listener is attached again on every bind so a recycled row always opens the
            // record it currently shows.
            holders.item_guang_gao_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getValue(listBean.getId());
                }
            });
        }
    }

    /**
     * A new module is made per tap, with false passed for its mask flag; its listener receives
     * either the detail or an error text.
     */
    private void getValue(int classfyId) {
        NoticeDetailModule noticeDetailModule = new NoticeDetailModule(myActivity, false);
        noticeDetailModule.getNoticeValue(classfyId);
        noticeDetailModule.setNoticeListener(new NoticeDetailModule.GetNoticeListener() {
            @Override
            public void getSuccess(DuoCaiAndGongGaoDetailBean json) {
                // The numeric id is appended as text, so id 7 gives the returned getUlrs text
                // followed by 7.
                String url = json.getResult().getUlrs() + classfyId;
                // Opens the page with the web_url and web_title extras, the title fixed to 公告.
                context.startActivity(new Intent(context, BrowserActivity.class).putExtra("web_url", url).putExtra("web_title", "公告"));
            }

            @Override
            public void getError(String error) {
                // Only a toast is shown on failure; nothing is opened.
                ToastUtil.show(context, error);
            }
        });

    }

    /**
     * Caches the three text views and the clickable layout from item_gong_gao.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_gong_gao_title, item_gong_gao_value, item_gong_gao_time;
        LinearLayout item_guang_gao_ll;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_guang_gao_ll = itemView.findViewById(R.id.item_guang_gao_ll);
            item_gong_gao_title = itemView.findViewById(R.id.item_gong_gao_title);
            item_gong_gao_value = itemView.findViewById(R.id.item_gong_gao_value);
            item_gong_gao_time = itemView.findViewById(R.id.item_gong_gao_time);
        }
    }
}
