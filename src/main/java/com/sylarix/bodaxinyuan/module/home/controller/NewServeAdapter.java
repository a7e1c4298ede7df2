/*
 * Binds a list of work-order records into a RecyclerView, one item_new_serve row per record,
 * showing location, number, date, a status label and description. The list is held by reference
 * and replaced whole by refresh, which makes every visible row rebind through onBindView. Tapping
 * the number or the description builds a detail URL from the record's state and ID and opens it in
 * BrowserActivity. The context passed in must be an Activity, because the click handlers cast it
 * before starting the browser.
 */
package com.sylarix.bodaxinyuan.module.home.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.BaseRecycleAdapter;
import com.sylarix.bodaxinyuan.module.mine.bean.NewServeBean;
import com.sylarix.bodaxinyuan.utils.H5addressUtils;
import com.sylarix.bodaxinyuan.utils.IntentUtil;
import com.sylarix.bodaxinyuan.webview.BrowserActivity;

import java.util.List;

public class NewServeAdapter extends BaseRecycleAdapter {
    private Context context;
    /**
     * Held by reference, not copied; getItemCount dereferences it directly, so it must be non-null
     * whenever the RecyclerView asks for the count.
     */
    private List<NewServeBean.ResultDTO.DataDTO> dataDTOS;

    public NewServeAdapter(Context context, List<NewServeBean.ResultDTO.DataDTO> dataDTOS) {
        this.context = context;
        this.dataDTOS = dataDTOS;
    }

    /**
     * Swaps in the new list and rebinds all rows with no diffing, so any change redraws the whole
     * list.
     */
    public void refresh(List<NewServeBean.ResultDTO.DataDTO> dataDTOS) {
        this.dataDTOS = dataDTOS;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataDTOS.size();
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates BasicServiceHolder.
        BasicServiceHolder viewHolder = (BasicServiceHolder) holder;
        if (dataDTOS != null && dataDTOS.size() > 0) {
            // Stays empty for a null, empty or unrecognised state, so a recycled holder has its
            // type text cleared rather than keeping a previous row's label.
            String status = "";
            if (!TextUtils.isEmpty(dataDTOS.get(position).getWorkOrdState())) {
                if (dataDTOS.get(position).getWorkOrdState().equals("WOSta_Add")) {
                    status = "新建";
                }else if (dataDTOS.get(position).getWorkOrdState().equals("WOSta_Sub") || dataDTOS.get(position).getWorkOrdState().equals("WOSta_Proc")){
                    status = "已提交";
                }else if (dataDTOS.get(position).getWorkOrdState().equals("WOSta_Finish")){
                    status = "已完工";
                }else if (dataDTOS.get(position).getWorkOrdState().equals("WOSta_Visit")){
                    status = "已回访";
                }else if (dataDTOS.get(position).getWorkOrdState().equals("WOSta_Close")){
                    status = "已关闭";
                }
            }

            viewHolder.new_tv_add.setText(dataDTOS.get(position).getWorkPos());
            viewHolder.new_tv_num.setText(dataDTOS.get(position).getWONo());
            viewHolder.new_tv_time.setText(dataDTOS.get(position).getRSDate());
            viewHolder.new_tv_type.setText(status);
            viewHolder.new_tv_content.setText(dataDTOS.get(position).getQuesDesc());
            // The record is read by the bound position at click time from the current field, so
            // after refresh it reflects the new list at that index.
            viewHolder.new_tv_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appends the raw state code, for example WOSta_Finish rather than its label,
                    // and the work-order ID, each joined with '&', to the base detail URL.
                    String url = H5addressUtils.getNEWSLISTDETAILUrl()+ "&WorkOrdState="+dataDTOS.get(position).getWorkOrdState()+"&WorkOrdID="+dataDTOS.get(position).getWOID();
                    Log.e("TAG", "onClick: "+url );
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra("web_url",  url);//路径
                    intent.putExtra("web_title","最新服务");
                    // Any non-Activity context throws ClassCastException here on tap.
                    IntentUtil.startNewActivityWithData((Activity) context, intent);
                }
            });
            viewHolder.new_tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = H5addressUtils.getNEWSLISTDETAILUrl()+"&WorkOrdState="+dataDTOS.get(position).getWorkOrdState()+"&WorkOrdID="+dataDTOS.get(position).getWOID();
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra("web_url",  url);//路径
                    intent.putExtra("web_title","最新服务");
                    IntentUtil.startNewActivityWithData((Activity) context, intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes parent for layout params but does not attach, since RecyclerView adds the view
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_serve,parent,false);
        return new BasicServiceHolder(view);
    }

    /**
     * Looks up the five TextViews once per inflated row so binding does no repeated findViewById.
     */
    class BasicServiceHolder extends RecyclerView.ViewHolder {
        TextView new_tv_add;
        TextView new_tv_num;
        TextView new_tv_time;
        TextView new_tv_type;
        TextView new_tv_content;

        public BasicServiceHolder(View itemView) {
            super(itemView);
            new_tv_add =itemView.findViewById(R.id.new_tv_add);
            new_tv_num =itemView.findViewById(R.id.new_tv_num);
            new_tv_time =itemView.findViewById(R.id.new_tv_time);
            new_tv_type =itemView.findViewById(R.id.new_tv_type);
            new_tv_content =itemView.findViewById(R.id.new_tv_content);
        }
    }

}
