/*
 * List adapter for saved user names, where each row shows a name and an optional delete icon.
 * changetShowDelImage shows or hides the icon on every row at once. Tapping an icon opens a
 * confirmation dialog; confirming removes that entry, redraws the list, and writes the remaining
 * names as JSON under the key "userNames" in shared preferences. The list is changed in place, so
 * the caller's list loses the entry as well.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.dialog.TipDialog;
import com.sylarix.bodaxinyuan.module.mine.bean.UserNamesBean;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.SharedPreferencesUtil;

import java.util.List;

public class SmsAdapter extends BaseAdapter {
	private Context mContext;
	private List<UserNamesBean.UserName> users;
	/**
	 * False by default, so delete icons stay hidden until changetShowDelImage(true) is called.
	 */
	private boolean isShow;

	public SmsAdapter(List<UserNamesBean.UserName> users, Context mContext) {
		this.users = users;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// A row is inflated only when no recycled view is available; its holder is stored as the
		// view's tag so later binds can skip findViewById.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.user_item_view,parent,false);
			holder.tv_content = convertView.findViewById(R.id.tv_content);
			holder.tv_title = convertView.findViewById(R.id.tv_title);
			holder.im_delete = convertView.findViewById(R.id.im_delete);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title.setText(users.get(position).getUserName());
		if(isShow){
			holder.im_delete.setVisibility(View.VISIBLE);
		}else{
			holder.im_delete.setVisibility(View.GONE);
		}
		// The listener is set again on every bind, so a recycled row deletes the position it
		// currently shows, not the one it was first created for.
		holder.im_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast requires the adapter to be built with an Activity context; any other
				// Context type would throw ClassCastException here.
				final TipDialog dialog = new TipDialog((Activity) mContext,"",mContext.getResources().getString(R.string.sms_delete));
				dialog.show();
				dialog.setSureListener(new TipDialog.TipSureListener() {
					@Override
					public void onSure() {
						deleItem(position);
					}

					@Override
					public void onCancel() {

					}
				});

			}
		});
		return convertView;
	}

	/**
	 * The whole remaining list is saved over the previous value: deleting index 1 from [a, b, c]
	 * stores JSON holding [a, c].
	 */
	public  void deleItem( int position  ){
		users.remove(position);
		notifyDataSetChanged();
		UserNamesBean userNames = new UserNamesBean();
		userNames.setUserNames(users);
		String  jsonUsers = JsonUtil.toJson(userNames);
		MyApplication.getInstance().getSharedPreferencesUtil();
		SharedPreferencesUtil.putData("userNames",jsonUsers);
	}


	public void changetShowDelImage(boolean isShow){
	 this.isShow = isShow;
	 notifyDataSetChanged();
	}


	class ViewHolder{
		private TextView tv_title , tv_content;
		private ImageView im_delete;
	}
}
