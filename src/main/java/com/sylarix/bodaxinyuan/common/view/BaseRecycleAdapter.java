/*
 * Adapter base that keeps its items in an internal list, binds rows through the abstract
 * onBindView and, when a listener is set, attaches a click handler on every bind. setList copies
 * items in without notifying RecyclerView, so callers refresh it themselves.
 */
package com.sylarix.bodaxinyuan.common.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecycleAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {

    private List mList = new ArrayList();

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Returns the live internal list, so edits through it change what the adapter shows.
     */
    public List getList() {
        return mList;
    }

    public void setList(List list) {
        mList.clear();
        // A null or empty argument leaves the adapter empty.
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindView(holder, position);

        if (null == mOnItemClickListener) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time to look up the item.
                mOnItemClickListener.onItemClick(position, holder, getItem(position));
            }
        });


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, RecyclerView.ViewHolder holder, T data);
    }


    public abstract void onBindView(RecyclerView.ViewHolder holder, int position);
}
