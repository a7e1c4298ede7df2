/*
 * Popup that lists villages in a RecyclerView and reports the chosen village's id. Building it
 * dims the host activity's window to 70% opacity, and the dismiss listener restores full opacity.
 * The dim therefore lasts from construction until dismissal, not only while the popup is shown. A
 * tap goes from the adapter to a position lookup in the same list, then to the caller's listener.
 */
package com.sylarix.bodaxinyuan.common.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.module.home.adapter.XiaoQuPopuAdapter;
import com.sylarix.bodaxinyuan.module.home.bean.HomeValueBean;

import java.util.List;

public class MessagePopupWindow extends PopupWindow {

    private RecyclerView popu_message_list;
    private XiaoQuPopuAdapter xiaoQuPopuAdapter;

    public MessagePopupWindow(final FragmentActivity context, final List<HomeValueBean.VillageListBean> menuBeanList, String currentVillageId, final OnItemClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);

        View mMenuView = inflater.inflate(R.layout.popu_message, null);
        popu_message_list = mMenuView.findViewById(R.id.popu_message_list);
        // The current village id is handed to the adapter along with the list. The same list is
        // indexed on click, so adapter positions must match list positions.
        xiaoQuPopuAdapter = new XiaoQuPopuAdapter(context, context, menuBeanList, currentVillageId);
        popu_message_list.setAdapter(xiaoQuPopuAdapter);
        xiaoQuPopuAdapter.setOnItemClickListener(new XiaoQuPopuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                if (itemsOnClick != null) {
                    itemsOnClick.onItemClick(menuBeanList.get(postion).getVillageId());
                }
            }
        });
        this.setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, with outside touch enabled and a non-null transparent background, so back
        // presses and taps outside close the popup and fire the dismiss listener that restores
        // opacity.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(String id);
    }
}
