/*
 * Lists OtherisListener entries and lets the user pick one through a per-row button. Rows whose
 * isListener is not "1" show avatar, real name and village alias. Rows whose isListener is "1" are
 * hidden and shrunk to zero size, so they take no space. Pressing a visible row's button passes
 * that entry's id to the OnClickSetJieTingListerner registered by the host. Row count comes from
 * the base class list, while binding reads functionBeanList, so setList updates both.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.BaseRecycleAdapter;
import com.sylarix.bodaxinyuan.module.mine.bean.OtherisListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MjHujiaoAdapter extends BaseRecycleAdapter {


    private Context context;
    private List<OtherisListener.ResultDTO> functionBeanList;
    private int layoutResource = 0;


    public MjHujiaoAdapter(Context context, List<OtherisListener.ResultDTO> functionBeanList) {
        this.context = context;
        this.functionBeanList = functionBeanList;
    }

    /**
     * Passing the list to the base class and keeping it here means the list that getItemCount
     * reads through getList() and the list onBindView reads come from the same call.
     */
    @Override
    public void setList(List list) {
        super.setList(list);
        this.functionBeanList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with the parent and attachToRoot false gives the row layout params from the
        // parent without adding it yet; RecyclerView attaches it itself.
        View view = layoutInflater.inflate(R.layout.item_first_mjhujiao, parent, false);
        return new BasicServiceHolder(view);
    }

    @Override
    public int getItemCount() {
        return getList().size();
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder viewholder, int position) {
        BasicServiceHolder viewHolder = (BasicServiceHolder) viewholder;
        // A null or empty local list binds nothing and leaves the row as it was.
        if (functionBeanList != null && functionBeanList.size() > 0) {
            String avatar = functionBeanList.get(position).getAvatar();
            // Only a non-empty avatar URL is loaded, and the touxiang placeholder shows while it
            // downloads.
            if (!TextUtils.isEmpty(avatar)) {
                Picasso.with(context)
                        .load(avatar)
                        .placeholder(R.mipmap.touxiang)
                        .into(viewHolder.setting_usericon);
            }
            String isListener = functionBeanList.get(position).getIsListener();
            if (!isListener.equals("1")) {//不是接听
                // Visible rows get fresh MATCH_PARENT by WRAP_CONTENT params on every bind,
                // because a recycled view may still carry the zero-size params set by the hidden
                // branch.
                viewHolder.itemView.setVisibility(View.VISIBLE);
                viewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                viewHolder.setting_username.setText(functionBeanList.get(position).getRealname());
                viewHolder.setting_gongsi.setText(functionBeanList.get(position).getVillageAlias());
                // The listener is replaced on each bind and reads the entry id for the bound
                // position when clicked. The click does nothing until a listener is registered.
                viewHolder.tv_setDefaultmjHujiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onClickSetJieTingListerner != null) {
                            onClickSetJieTingListerner.onClick(functionBeanList.get(position).getId());
                        }
                    }
                });
            } else {//是接听
                viewHolder.itemView.setVisibility(View.GONE);
                // GONE alone is not relied on here: the 0 by 0 params also collapse the row, so it
                // leaves no gap.
                AbsListView.LayoutParams param = new AbsListView.LayoutParams(0, 0);
                viewHolder.itemView.setLayoutParams(param);

            }
        }
    }

    class BasicServiceHolder extends RecyclerView.ViewHolder {
        ImageView setting_usericon;
        TextView setting_username;
        TextView setting_gongsi;
        TextView tv_setDefaultmjHujiao;
        ImageView iv_bianji_jiashu;

        public BasicServiceHolder(@NonNull View itemView) {
            super(itemView);
            setting_usericon = itemView.findViewById(R.id.setting_usericon);
            setting_username = itemView.findViewById(R.id.setting_username);
            setting_gongsi = itemView.findViewById(R.id.setting_gongsi);
            tv_setDefaultmjHujiao = itemView.findViewById(R.id.tv_setDefaultmjHujiao);

        }
    }

    /**
     * Stays null until setOnClickSetJieTingListerner is called, and clicks are ignored while it is
     * null.
     */
    private OnClickSetJieTingListerner onClickSetJieTingListerner;

    public void setOnClickSetJieTingListerner(OnClickSetJieTingListerner onClickSetJieTingListerner) {
        this.onClickSetJieTingListerner = onClickSetJieTingListerner;
    }

    public interface OnClickSetJieTingListerner {
        void onClick(String id);

    }
}
