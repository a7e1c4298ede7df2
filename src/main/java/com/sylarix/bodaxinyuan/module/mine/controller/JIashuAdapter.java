/*
 * Shows the family-member list, one row per ResultDTO, with avatar, username and state text. The
 * adapter holds the list object it is given, not a copy. A delete click sends a request through
 * DeleteJiaShuModule; on success it removes the row from that same list and redraws. An edit click
 * opens AddFamilyMemberActivity with the row bean. Rows whose state is "1" get a disabled, grey
 * delete icon. The context is cast to Activity for both actions, so it must be one.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.BaseRecycleAdapter;
import com.sylarix.bodaxinyuan.module.mine.bean.JiaShuListBean;
import com.sylarix.bodaxinyuan.module.mine.module.DeleteJiaShuModule;
import com.sylarix.bodaxinyuan.utils.IntentUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class JIashuAdapter extends BaseRecycleAdapter {
    private Context context;
    private int layoutResource = 0;
    private List<JiaShuListBean.ResultDTO> functionBeanList;
    public JIashuAdapter(Context context, List<JiaShuListBean.ResultDTO> getDatas) {
        this.context = context;
        this.functionBeanList = getDatas;
    }
    /**
     * Swaps in the caller's list reference and redraws every row; later deletions mutate this same
     * list object.
     */
    public void refresh(List<JiaShuListBean.ResultDTO> newDataList) {
        functionBeanList = newDataList;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_jiashu, parent, false);
        return new JIashuAdapter.BasicServiceHolder(view);
    }

    @Override
    public int getItemCount() {
        // Reads the list with no null check, so the constructor and refresh must be given a
        // non-null list even though onBindView tests for null.
        return functionBeanList.size();
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, final int position) {
        BasicServiceHolder basicServiceHolder = (BasicServiceHolder) holder;
        if (functionBeanList != null&&functionBeanList.size()>0){
            // Captured once per bind; the edit click below uses this value rather than re-reading
            // the bean.
            final String state = functionBeanList.get(position).getState();
            basicServiceHolder.setting_username.setText(functionBeanList.get(position).getUsername());
            basicServiceHolder.setting_gongsi.setText(functionBeanList.get(position).getStateText());
            basicServiceHolder.iv_delete_jiashu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casts the adapter's context to Activity, so building this adapter with a
                    // non-Activity context fails on the first delete click.
                    DeleteJiaShuModule deleteJiaShuModule = new DeleteJiaShuModule((Activity) context, true);
                    deleteJiaShuModule.deleteJiaShu(functionBeanList.get(position).getId());
                    // The listener is attached after deleteJiaShu is called; an empty error
                    // callback leaves the row in place.
                    deleteJiaShuModule.setQuerySuccessListener(new DeleteJiaShuModule.QueryJiaShuListener() {
                        @Override
                        public void queryJiaShuListSuccess() {
                            // Removes by the position captured at bind time and redraws the whole
                            // list rather than a single item.
                            functionBeanList.remove(position);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void queryJiaShuListError() {

                        }
                    });
                }
            });

            String path = functionBeanList.get(position).getAvatar();
            if (!TextUtils.isEmpty(path)) {
                // Picasso loads the avatar asynchronously and shows the touxiang placeholder until
                // it arrives; a null or empty path skips the load.
                Picasso.with(context)
                        .load(path)
                        .placeholder(R.mipmap.touxiang)//设置占位图（加载等待时候显示的图片）
                        .into(basicServiceHolder.setting_usericon); //目标ImageView控件
            }
            // State "1" disables the delete icon and swaps in the grey icon; any other state gets
            // the enabled icon back, as a recycled row may have held a state-1 item.
            if(TextUtils.equals("1", state)){
                basicServiceHolder.iv_delete_jiashu.setEnabled(false);
                basicServiceHolder.iv_delete_jiashu.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.shanchu_gray));
            }else{
                basicServiceHolder.iv_delete_jiashu.setEnabled(true);
                basicServiceHolder.iv_delete_jiashu.setImageResource(R.drawable.mine_ic_delete);
            }

            basicServiceHolder.iv_bianji_jiashu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // State must be non-null here. Both branches send the same extras: the row
                    // bean under "1" (it must be Serializable), "date" "1",
                    // "type" "2", and the row state under "State".
                    if (state.equals("1")){
                        Intent infocheck = new Intent(context, AddFamilyMemberActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("1",functionBeanList.get(position));
                        infocheck.putExtra("date", "1");
                        infocheck.putExtra("type", "2");
                        infocheck.putExtra("State",state);
                        infocheck.putExtras(bundle);
                        // IntentUtil starts the editor from the Activity the context is cast to.
                        IntentUtil.startNewActivityWithData((Activity) context, infocheck);
                    }else {
                        Intent infocheck = new Intent(context, AddFamilyMemberActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("1",functionBeanList.get(position));
                        infocheck.putExtra("date", "1");
                        infocheck.putExtra("type", "2");
                        infocheck.putExtra("State",state);
                        infocheck.putExtras(bundle);
                        IntentUtil.startNewActivityWithData((Activity) context, infocheck);
                    }
                }
            });

        }
    }
    /**
     * Caches the row's five views so each bind skips the findViewById lookups.
     */
    class BasicServiceHolder extends RecyclerView.ViewHolder {
        ImageView setting_usericon, iv_bianji_jiashu,iv_delete_jiashu;
        TextView setting_username, setting_gongsi;


        public BasicServiceHolder(View view) {
            super(view);
            iv_bianji_jiashu = view.findViewById(R.id.iv_bianji_jiashu);
            iv_delete_jiashu  = view.findViewById(R.id.iv_delete_jiashu);
            setting_usericon = view.findViewById(R.id.setting_usericon);
            setting_username = view.findViewById(R.id.setting_username);
            setting_gongsi = view.findViewById(R.id.setting_gongsi);

        }
    }
}
