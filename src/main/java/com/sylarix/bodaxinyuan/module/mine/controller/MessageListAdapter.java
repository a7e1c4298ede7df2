/*
 * Binds each message record to a row showing its title and creation time, and greys the row
 * according to the record's isShow flag. Tapping a row opens MessageDetailActivity for that
 * record. The list comes from BaseRecycleAdapter's setList, which MessageListActivity calls before
 * each notifyDataSetChanged.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.BaseRecycleAdapter;
import com.sylarix.bodaxinyuan.module.mine.bean.MessageListRsp;
import com.sylarix.bodaxinyuan.utils.IntentUtil;

public class MessageListAdapter extends BaseRecycleAdapter {
    private Bitmap bitmap;
    private Context context;

    /**
     * The context must be an Activity, because the click handler casts it to Activity to start the
     * detail screen; it is also used to inflate rows and read colors.
     */
    public MessageListAdapter(Context _context) {
        super();
        context = _context;
    }
    /**
     * Redraws every row from the list already set, without replacing it.
     */
    public void refresh(){
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the parent's layout params without attaching
        // the row; RecyclerView attaches it itself.
        View view= LayoutInflater.from(context).inflate(R.layout.item_list_message, parent, false);
        return  new BasicServiceHolder(view);
    }

    class BasicServiceHolder extends RecyclerView.ViewHolder {
        TextView message_title;
        TextView message_time;
        public BasicServiceHolder(View itemView) {
            super(itemView);
            message_title =  itemView.findViewById(R.id.message_title);
            message_time =  itemView.findViewById(R.id.message_time);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so a list has to be set before the RecyclerView asks for a
        // count.
        return getList().size();
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position) {
        BasicServiceHolder recycleBasicServiceHolder = (BasicServiceHolder) holder;
        // Skips binding when the list is absent or empty.
        if (getList()!=null && getList().size()>0) {
            MessageListRsp.Record record = (MessageListRsp.Record) getList().get(position);
            int isShow = record.getIsShow();
            // isShow 0 draws black and 1 draws gray3. Any other value sets no color, so a recycled
            // row keeps the color of the record it showed before.
            if (isShow == 0) {
                recycleBasicServiceHolder.message_title.setTextColor(context.getResources().getColor(R.color.black));
                recycleBasicServiceHolder.message_time.setTextColor(context.getResources().getColor(R.color.black));
            } else if (isShow == 1) {
                recycleBasicServiceHolder.message_title.setTextColor(context.getResources().getColor(R.color.gray3));
                recycleBasicServiceHolder.message_time.setTextColor(context.getResources().getColor(R.color.gray3));
            }
            recycleBasicServiceHolder.message_time.setText(record.getCreateTime());
            recycleBasicServiceHolder.message_title.setText(record.getMessageName());
            // A new listener is set on every bind, so a recycled row opens the record it shows
            // now. Only MsgId is passed; the detail screen fetches the rest and sets its own
            // title.
            recycleBasicServiceHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MessageDetailActivity.class);
                    intent.putExtra("MsgId",record.getId());
                    IntentUtil.startNewActivityWithData((Activity) context, intent);
                }
            });

        }
    }

}
