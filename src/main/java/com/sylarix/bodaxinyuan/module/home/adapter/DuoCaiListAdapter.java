/*
 * Lists article records, each row showing a title, a publish-date line and a cover image, and
 * opens the record in BrowserActivity when it is tapped. Rows are bound through the base class's
 * onBindView hook. Each bind attaches a tap handler to the row's ll_home_yl_item layout, and the
 * handler calls getValue with the record's id. getValue asks a new NoticeDetailModule for the
 * detail and builds the page address from the returned getUlrs text plus the id. If the request
 * fails, the error text is shown as a toast. refresh swaps in a whole new list and redraws every
 * row.
 */
package com.sylarix.bodaxinyuan.module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.BaseRecycleAdapter;
import com.sylarix.bodaxinyuan.module.home.bean.DuoCaiAndGongGaoDetailBean;
import com.sylarix.bodaxinyuan.module.home.bean.DuoCaiListBean;
import com.sylarix.bodaxinyuan.module.mine.module.NoticeDetailModule;
import com.sylarix.bodaxinyuan.utils.GlideUtils;
import com.sylarix.bodaxinyuan.utils.ToastUtil;
import com.sylarix.bodaxinyuan.webview.BrowserActivity;

import java.util.ArrayList;
import java.util.List;

public class DuoCaiListAdapter extends BaseRecycleAdapter implements View.OnClickListener {


    private Context context;

    /**
     * May become null through refresh; getItemCount treats that as an empty list.
     */
    private List<DuoCaiListBean.ResultBean.RecordsBean> menuBeanList = new ArrayList<>();
    private Activity myActivity;

    //构造方法，传入数据
    public DuoCaiListAdapter(Context mcontext, Activity myActivity, List<DuoCaiListBean.ResultBean.RecordsBean> list) {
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
     * Keeps the given list by reference; notifyDataSetChanged makes every visible row bind again
     * against it.
     */
    public void refresh(List<DuoCaiListBean.ResultBean.RecordsBean> menuBeanList) {
        this.menuBeanList = menuBeanList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_duo_cai_adapter, parent, false);
        ViewHolder vh = new ViewHolder(v);
        //将创建的View注册点击事件
        v.setOnClickListener(this::onClick);
        return vh;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return menuBeanList == null ? 0 : menuBeanList.size();
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position) {
        DuoCaiListBean.ResultBean.RecordsBean listBean = menuBeanList.get(position);
        // The cast holds because onCreateViewHolder only ever creates this class's ViewHolder.
        ViewHolder holders = (ViewHolder) holder;
        if (listBean != null) {
            holders.tv_article_title.setText(listBean.getTitles());
            // The creation time is shown as given, after the fixed 发布日期： label.
            holders.tv_article_update_time.setText("发布日期：" + listBean.getCreateTime());
            // R.mipmap.icon_banner_zhanwei is passed as the fallback image argument for the cover.
            GlideUtils.showImageView(myActivity, listBean.getPhoto(), holders.iv_article, R.mipmap.icon_banner_zhanwei);
            // A new listener is attached on every bind and replaces the one left by the previous
            // record, so a recycled row opens the record it now shows.
            holders.ll_home_yl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getValue(listBean.getId());
                }
            });
        }
    }

    /**
     * Creates a new module on every tap, with false passed for its mask flag. The result comes
     * back through the listener set below.
     */
    private void getValue(int classfyId) {
        NoticeDetailModule noticeDetailModule = new NoticeDetailModule(myActivity, false);
        noticeDetailModule.getNoticeValue(classfyId);
        noticeDetailModule.setNoticeListener(new NoticeDetailModule.GetNoticeListener() {
            @Override
            public void getSuccess(DuoCaiAndGongGaoDetailBean json) {
                // The id is appended as decimal text; for id 42 the address is the returned
                // getUlrs text followed by 42.
                String url = json.getResult().getUlrs() + classfyId;
                // Starts from the adapter's context and passes the address and the fixed title
                // 多彩缤纷 as the web_url and web_title extras.
                context.startActivity(new Intent(context, BrowserActivity.class).putExtra("web_url", url).putExtra("web_title", "多彩缤纷"));
            }

            @Override
            public void getError(String error) {
                // The failure text from the module is shown as a toast, and no screen is opened.
                ToastUtil.show(context, error);
            }
        });

    }


    /**
     * Caches the item layout, the cover image and the two text views found in
     * item_duo_cai_adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayoutCompat ll_home_yl_item;
        ImageView iv_article;
        TextView tv_article_title, tv_article_update_time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_home_yl_item = itemView.findViewById(R.id.ll_home_yl_item);
            iv_article = itemView.findViewById(R.id.iv_article);
            tv_article_title = itemView.findViewById(R.id.tv_article_title);
            tv_article_update_time = itemView.findViewById(R.id.tv_article_update_time);
        }
    }
}
