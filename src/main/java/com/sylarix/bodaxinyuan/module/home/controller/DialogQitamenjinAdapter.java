/*
 * Shows a list of text rows, one per element's toString, in alternating background shades, and
 * marks and reports the row a user taps. getView reuses inflated rows through a holder stored in
 * the view tag. Every bind hides the tick view; a tap shows it, recolours the text, then passes
 * the row position to the listener from setOnClickItemListener, if one is set. check_num is only
 * stored and returned for callers.
 */
package com.sylarix.bodaxinyuan.module.home.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarix.bodaxinyuan.R;

import java.util.List;

public class DialogQitamenjinAdapter extends BaseAdapter {

    private final String TAG = DialogQitamenjinAdapter.class.getSimpleName();
    /**
     * getCount and getItem read this directly, so a null list given to the constructor fails on
     * the first getCount call.
     */
    private List mList =  null;
    private Context context;
    private OnClickItemListener onClickItemListener;
    /**
     * Nothing in this adapter reads or changes it beyond its getter and setter.
     */
    private int check_num;


    public DialogQitamenjinAdapter(Context context, List mList) {
        this.mList = mList;
        this.context = context;
    }

    public int getCheck_num() {
        return check_num;
    }

    public void setCheck_num(int check_num) {
        this.check_num = check_num;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FeedBackHolder holder;
        if (convertView == null) {
            holder = new FeedBackHolder();
            // Inflated with no parent, so the row gets no layout params from the list. The holder
            // then caches the two text views so recycled rows skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_qitamenjin, null);
            holder.name = convertView.findViewById(R.id.feedback_name);
            holder.text_duigou = convertView.findViewById(R.id.text_duigou);
            convertView.setTag(holder);
        } else {
            holder = (FeedBackHolder) convertView.getTag();
        }
        holder.name.setText(mList.get(position).toString());
        // alternate row background colours
        if (position % 2 == 1) {
            // Row 0 gets _F8FBFF, row 1 gets _E5EFFF and row 2 gets _F8FBFF again.
            holder.name.setBackgroundColor(context.getResources().getColor(R.color._E5EFFF));
        } else if (position % 2 == 0) {
            holder.name.setBackgroundColor(context.getResources().getColor(R.color._F8FBFF));
        }
        // Resetting on each bind clears a tick left on a recycled row that was tapped while it
        // showed another item.
        holder.text_duigou.setVisibility(View.GONE);
        // A fresh listener on each bind captures this holder and position, so a tap reports the
        // item now shown, not the one the row first held.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.text_duigou.setVisibility(View.VISIBLE);
                holder.name.setTextColor(context.getResources().getColor(R.color._D5900A));
                if (onClickItemListener != null) {
                    onClickItemListener.clickItem(position);
                }

            }
        });
        return convertView;
    }

    class FeedBackHolder {
        TextView name;
        TextView text_duigou;
        View line_view;

    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;

    }

    public interface OnClickItemListener{
        void clickItem(int position);
    }
}
