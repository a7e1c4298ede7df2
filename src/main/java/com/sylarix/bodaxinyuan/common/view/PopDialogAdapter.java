/*
 * List adapter that shows each item's toString in a feedback_item row, reusing rows through a
 * holder stored in the view tag. The divider line is hidden on the last row only.
 */
package com.sylarix.bodaxinyuan.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarix.bodaxinyuan.R;

import java.util.List;

public class PopDialogAdapter extends BaseAdapter {
	private List mList = null;
	private Context context;
	private int check_num;
	public PopDialogAdapter(Context context,List list){
		mList=list;
		this.context=context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedBackHolder holder;
		View view = null;
		// New rows are inflated without a parent and tagged with their holder, which the else
		// branch reads back for recycled rows.
		if (null == convertView) {
			holder = new FeedBackHolder();
			view = LayoutInflater.from(context).inflate(R.layout.feedback_item, null);
			holder.name = view.findViewById(R.id.feedback_name);
			holder.line = view.findViewById(R.id.lin);
			view.setTag(holder);
		} else {
			holder = (FeedBackHolder) convertView.getTag();
			view = convertView;
		}

		// Both branches set visibility because a recycled row may carry the other state. With 3
		// items, position 2 hides the line while positions 0 and 1 show it.
		if(mList.size()-1==position){
			holder.line.setVisibility(View.GONE);
		}else{
			holder.line.setVisibility(View.VISIBLE);
		}
		holder.name.setText(mList.get(position).toString());
		return view;
	}

	class FeedBackHolder {
		ImageView line;
		TextView name;
	}

}
