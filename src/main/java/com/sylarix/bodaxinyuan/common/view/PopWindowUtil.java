/*
 * Builds single-choice pickers from the shared spinner_dialog layout. initPopuWindow shows a
 * PopupWindow below an anchor view; the other show methods show a centered Dialog 330 dp wide.
 * Every show call inflates a new view into mPopupView and a new Solve7PopupWindow into
 * popupWindow, replacing what the previous call left, so these fields only reflect the latest
 * call. When the user taps a row, the Dialog methods pass the chosen text and row position to the
 * OnGetDialogDate listener, if one is set, and then close the dialog. The listener is read when
 * the row is tapped, so it can be registered before or after the show call.
 */
package com.sylarix.bodaxinyuan.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.module.home.controller.DialogQitamenjinAdapter;
import com.sylarix.bodaxinyuan.utils.DisplayUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;

import java.util.List;

public class PopWindowUtil {


	private  PopWindowClose  popWindowClose;


	private View mPopupView;
	/**
	 * Holds the popup built by the latest show call; initPopuWindow both shows it and dismisses it
	 * on a row tap.
	 */
	public Solve7PopupWindow popupWindow;
	/**
	 * Bound to the constructor's context; every show method inflates through it rather than
	 * through its own activity argument.
	 */
	private final LayoutInflater mInflater;
	private OnGetDialogDate mOnGetDialogDate;
	/**
	 * Adapter of the latest String[] picker, set by initPopuWindow and the deprecated showDialog.
	 */
	public FeedbackDialogAdapter feedbackDialogAdapter;
	/**
	 * Set only by the Context constructor; the Activity constructor leaves it null.
	 */
	private Context mContext;

	public PopWindowUtil(Activity activity){
		mInflater=LayoutInflater.from(activity);

	}
	public PopWindowUtil(Context context){
		this.mContext=context;
		mInflater=LayoutInflater.from(context);

	}
	/**
	 *
	 * @param allProjects  选择器需要展示的内容
	 * @param project   显示的控件
	 * @param cppro   控制传入显示的控件座标
	 */
	public void initPopuWindow(final Activity activity, final String[] allProjects, final TextView project, final LinearLayout cppro) {

		// Inflated with no parent, so the layout's root params are dropped and the popup size
		// comes from the constructor: full width and wrapped height, with the final true making it
		// focusable.
		mPopupView =  mInflater.inflate(R.layout.spinner_dialog, null);
		popupWindow = new Solve7PopupWindow(mPopupView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);




		popupWindow.setBackgroundDrawable( activity.getResources().getDrawable(R.color.white));

		ListView options_choose=mPopupView.findViewById(R.id.options_choose);
		options_choose.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes allProjects directly; this matches the rows because the
				// adapter below is built from the same array in the same order.
				project.setText(allProjects[position]);
				popupWindow.dismiss();
			}
		});
		feedbackDialogAdapter = new FeedbackDialogAdapter(activity, allProjects);
		options_choose.setAdapter(feedbackDialogAdapter);

		activity.getWindowManager();
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		popupWindow.showAsDropDown(cppro);// 指定PopupWindow相对于哪个View的下方弹出


	}

	/**
	 * Centered picker over a List; the chosen item's toString goes into tv and the item itself
	 * into tv's tag.
	 */
	public void showDialog(final Activity activity,final TextView tv, final List lists, String title){
		// Built with no parent; its layout params are only non-null after dialog.setContentView
		// attaches it further down.
		mPopupView =  mInflater.inflate(R.layout.spinner_dialog, null);
		TextView dialogTitle = mPopupView.findViewById(R.id.dialogTitle);
		popupWindow = new Solve7PopupWindow(mPopupView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);

		final Dialog dialog = new Dialog(activity, R.style.mApplyDialogStyle);
		//设置标题
		dialogTitle.setText(title);

		LayoutInflater localinf = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ListView options_choose=mPopupView.findViewById(R.id.options_choose);
		dialog.setContentView(mPopupView);
		options_choose.setAdapter(new PopDialogAdapter(activity,lists));

		Window window = dialog.getWindow();
		//设置显示位置居中 设置窗口弹出动画
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.DialogUpStyle);
		//设置对话框大小
		LayoutParams layoutParams = mPopupView.getLayoutParams();
		// Fixes the width at 330 dp, converted to pixels for this screen by DisplayUtil.dip2px.
		layoutParams.width = DisplayUtil.dip2px(activity,330);
		mPopupView.setLayoutParams(layoutParams);
		options_choose.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object objects = lists.get(position);
				tv.setText(objects.toString());
				// The tag keeps the original object, so the caller can get back the item and not
				// just its text.
				tv.setTag(objects);
				// The listener gets the text read back and trimmed, so an item whose toString is "
				// A " shows " A " but reports "A".
				String savetxt  = tv.getText().toString().trim();
				if(mOnGetDialogDate!=null){
					mOnGetDialogDate.ongetData(savetxt,position);
				}
				// The dialog is dismissed after the callback, so the listener runs while the
				// dialog is still on screen.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Untitled picker whose row taps come from DialogQitamenjinAdapter's own listener rather than
	 * from the ListView, and it writes no text view; the caller learns the choice only through
	 * OnGetDialogDate.
	 */
	public void showQitamenjinDialog(final Activity activity, final List lists){
		mPopupView =  mInflater.inflate(R.layout.spinner_dialog, null);
		popupWindow = new Solve7PopupWindow(mPopupView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);

		final Dialog dialog = new Dialog(activity, R.style.mApplyDialogStyle);



		LayoutInflater localinf = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ListView options_choose=mPopupView.findViewById(R.id.options_choose);
		dialog.setContentView(mPopupView);

		DialogQitamenjinAdapter dialogQitamenjinAdapter = new DialogQitamenjinAdapter(activity,lists);
		options_choose.setAdapter(dialogQitamenjinAdapter);

		dialogQitamenjinAdapter.setOnClickItemListener(new DialogQitamenjinAdapter.OnClickItemListener() {
			@Override
			public void clickItem(int position) {
				// The cast needs every element to be a String, or the tap throws
				// ClassCastException; the value is passed on untrimmed.
				String date  = (String)lists.get(position);
				if(mOnGetDialogDate!=null){
					mOnGetDialogDate.ongetData(date,position);
				}
				dialog.dismiss();
			}
		});

		Window window = dialog.getWindow();
		//设置显示位置居中 设置窗口弹出动画
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.DialogUpStyle);
		//设置对话框大小
		LayoutParams layoutParams = mPopupView.getLayoutParams();
		layoutParams.width = DisplayUtil.dip2px(activity,330);
		mPopupView.setLayoutParams(layoutParams);
		dialog.show();
	}


	/**
	 * Same as the List form of showDialog, but it fills an EditText, replacing whatever the user
	 * had typed there.
	 */
	public void showDialog2(final Activity activity,final EditText tv, final List lists, String title){
		mPopupView =  mInflater.inflate(R.layout.spinner_dialog, null);
		TextView dialogTitle = mPopupView.findViewById(R.id.dialogTitle);
		popupWindow = new Solve7PopupWindow(mPopupView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);

		final Dialog dialog = new Dialog(activity, R.style.mApplyDialogStyle);
		//设置标题
		dialogTitle.setText(title);

		LayoutInflater localinf = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ListView options_choose=mPopupView.findViewById(R.id.options_choose);
		dialog.setContentView(mPopupView);
		options_choose.setAdapter(new PopDialogAdapter(activity,lists));

		Window window = dialog.getWindow();
		//设置显示位置居中 设置窗口弹出动画
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.DialogUpStyle);
		//设置对话框大小
		LayoutParams layoutParams = mPopupView.getLayoutParams();
		layoutParams.width = DisplayUtil.dip2px(activity,330);
		mPopupView.setLayoutParams(layoutParams);
		options_choose.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object objects = lists.get(position);
				tv.setText(objects.toString());
				tv.setTag(objects);
				String savetxt  = tv.getText().toString().trim();
				if(mOnGetDialogDate!=null){
					mOnGetDialogDate.ongetData(savetxt,position);
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 列表为空时提示hpName，否则展示选择对话框
	 * @param activity
	 * @param hpName
	 * @param tv
	 * @param lists
	 * @param title
	 */
	public void showDialogs(final Activity activity,String hpName,final TextView tv, final List<String> lists, String title){
		// A null list is ignored silently; an empty list only shows hpName as a toast; otherwise
		// the overload below runs, and its own empty check cannot fire.
		if(null == lists)  return;
		if(lists.size()==0) {
			ToastUtil.show(activity,hpName);
		}else{
			showDialogs(activity,tv,lists,title);
		}
	}

	public void showDialogs(final Activity activity,final TextView tv, final List<String> lists, String title){
		if(null == lists)  return;
		if(lists.size()==0) {
			// Without the hpName overload, an empty list shows this fixed toast message instead of
			// a dialog.
			ToastUtil.show(activity,"暂无常用联系人");
		}else{
			mPopupView =  mInflater.inflate(R.layout.spinner_dialog, null);
			TextView dialogTitle = mPopupView.findViewById(R.id.dialogTitle);
			popupWindow = new Solve7PopupWindow(mPopupView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);

			final Dialog dialog = new Dialog(activity, R.style.mApplyDialogStyle);
			//设置标题
			dialogTitle.setText(title);

			LayoutInflater localinf = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ListView options_choose=mPopupView.findViewById(R.id.options_choose);
			dialog.setContentView(mPopupView);
			options_choose.setAdapter(new PopDialogAdapter(activity,lists));

			Window window = dialog.getWindow();
			//设置显示位置居中 设置窗口弹出动画
			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(R.style.DialogUpStyle);
			//设置对话框大小
			LayoutParams layoutParams = mPopupView.getLayoutParams();
			layoutParams.width = DisplayUtil.dip2px(activity,330);
			mPopupView.setLayoutParams(layoutParams);
			options_choose.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Object objects = lists.get(position);
					tv.setText(objects.toString());
					tv.setTag(objects);
					String savetxt  = tv.getText().toString().trim();
					if(mOnGetDialogDate!=null){
						mOnGetDialogDate.ongetData(savetxt,position);
					}
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}


	/**
	 * Array form using FeedbackDialogAdapter: it sets tv's text but no tag, and it keeps the
	 * adapter in feedbackDialogAdapter. Dialog needs a context that can host a window, typically
	 * an Activity.
	 */
	@Deprecated
	public void showDialog(final Context context,final TextView tv, final String[] lists, String title){
		mPopupView =  mInflater.inflate(R.layout.spinner_dialog, null);
		TextView dialogTitle = mPopupView.findViewById(R.id.dialogTitle);
		popupWindow = new Solve7PopupWindow(mPopupView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);

		final Dialog dialog = new Dialog(context, R.style.mApplyDialogStyle);
		//设置标题
		dialogTitle.setText(title);

		LayoutInflater localinf = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ListView options_choose=mPopupView.findViewById(R.id.options_choose);
		dialog.setContentView(mPopupView);
		feedbackDialogAdapter = new FeedbackDialogAdapter(context, lists);
		options_choose.setAdapter(feedbackDialogAdapter);

		Window window = dialog.getWindow();
		//设置显示位置居中 设置窗口弹出动画
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.DialogUpStyle);
		//设置对话框大小
		LayoutParams layoutParams = mPopupView.getLayoutParams();
		layoutParams.width = DisplayUtil.dip2px( context,330);
		mPopupView.setLayoutParams(layoutParams);
		options_choose.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Indexes the same array the adapter was built from, so the row position and the
				// array index agree.
				tv.setText(lists[position]);
				String savetxt  = tv.getText().toString().trim();
				if(mOnGetDialogDate!=null){
					mOnGetDialogDate.ongetData(savetxt,position);
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 对话框选中回调接口
	 */
	public interface OnGetDialogDate{
		/**
		 *
		 * @param savetxt      设置的内容
		 * @param position     设置的内容位置
		 */
		void ongetData(String savetxt,int position);
	}

	public OnGetDialogDate getOnGetDialogDate() {
		return mOnGetDialogDate;
	}

	public void setOnGetDialogDate(OnGetDialogDate mOnGetDialogDate) {
		this.mOnGetDialogDate = mOnGetDialogDate;
	}

	public void setPopupWindowClose(PopWindowClose popWindowClose){
		this.popWindowClose = popWindowClose;
	}

	public  interface PopWindowClose{
		void onClose();
	}

}
