/*
 * Builds the top-level menu of the mine screen from HomeRspNew.IndexMenu items, each row showing
 * an icon and a trimmed name. A row with children nests a four-column grid of them, driven by its
 * own MineChildAdapter. A row with no children acts as a link whose name picks the screen to open.
 * The check-update listener set here is called for this adapter's own check-update row, and it is
 * also copied into each child adapter when its row binds. Because of that copy, the listener
 * should be set before rows bind. Every row is created as a MineViewHolder from the same layout.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.BaseRecycleAdapter;
import com.sylarix.bodaxinyuan.common.view.CommonRecyclerView;
import com.sylarix.bodaxinyuan.module.mine.bean.HomeRspNew;
import com.sylarix.bodaxinyuan.utils.ButtonUtils;
import com.sylarix.bodaxinyuan.utils.GlideUtils;
import com.sylarix.bodaxinyuan.utils.IntentUtil;

import java.util.List;

public class MineAdapter extends BaseRecycleAdapter {

    /**
     * Copied into every MineChildAdapter built in onBindView; may be null, in which case
     * check-update taps do nothing.
     */
    private ClickCheckNewVersionLitener checkNewVersionLitener;
    private Activity mActivity;

    @Override
    public void setList(List _list) {
        super.setList(_list);
    }

    public static final int ITEM_TYPE_HEAD = 1;
    public static final int ITEM_TYPE_CONTENT = 2;
    public static final int ITEM_TYPE_FOOT = 3;

    /**
     * Keeps the activity that loads icons, starts the menu's screens and is handed to each child
     * adapter.
     */
    public MineAdapter(Activity _activity, View view1, View view2) {
        mActivity = _activity;
    }

    /**
     * Sets the grid's height to a fixed 500 pixels, since LayoutParams heights are in pixels; a
     * grid with no adapter yet is left unchanged.
     */
    public void setGridViewHeightBasedOnChildren(CommonRecyclerView myGridView) {
        if (myGridView.getAdapter() == null) {
            return;
        }
        // Fixed height so the nested list can scroll
        ViewGroup.LayoutParams params = myGridView.getLayoutParams();
        params.height = 500;
        myGridView.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        // Counts only the list items, with no head or foot rows added; a null or empty list gives
        // 0.
        int count = 0;
        List list = getList();
        if (list != null && list.size() > 0) {
            count += list.size();
        }
        return 0 + count + 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position. Rows with and without child grids therefore never swap holders.
        return position;
    }

    /**
     * 转换为内容的位置
     */
    private int toContentPosition(int position) {
        return   position;
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHodle) {
            return;
        } else if (holder instanceof FootViewHodle) {
            return;
        }
        position = toContentPosition(position);
        if (holder instanceof MineViewHolder) {
            MineViewHolder recycleBasicServiceHolder = (MineViewHolder)holder;
            HomeRspNew.IndexMenu indexMenu = (HomeRspNew.IndexMenu) getItem(position);
            GlideUtils.showImageView(mActivity, indexMenu.getIcon(), recycleBasicServiceHolder.iv_item_mine,R.mipmap.yihome_logo);
            String names=indexMenu.getNames().trim();
            recycleBasicServiceHolder.tv_itme_name.setText(names);
            // A group with children becomes a nested grid and gets no click action of its own;
            // getChildren must return a list, not null, for this check.
            if (indexMenu.getChildren().size()>0){
                // A new child adapter is built on every bind and takes the listener as it is now.
                // Setting the listener later does not reach grids that are already bound.
                MineChildAdapter mineChildAdapter=new MineChildAdapter(mActivity);
                mineChildAdapter.setList(indexMenu.getChildren());
                mineChildAdapter.setCheckNewVersionLitener(checkNewVersionLitener);
                // Four columns, vertical, not reversed. For example, 6 children fill one row of 4
                // and a second row of 2.
                recycleBasicServiceHolder.recyclerview_minechild.setLayoutManager(new GridLayoutManager(mActivity,4, LinearLayoutManager.VERTICAL,false));
                recycleBasicServiceHolder.recyclerview_minechild.setAdapter(mineChildAdapter);
            }else{
                recycleBasicServiceHolder.iv_item_minearrow2.setVisibility(View.GONE);
                recycleBasicServiceHolder.iv_item_minearrow1.setVisibility(View.VISIBLE);
                recycleBasicServiceHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ButtonUtils drops a tap that comes too soon after the previous one,
                        // before any screen opens.
                        if (ButtonUtils.isFastDoubleClick()) {
                            return;
                        }
                        // The trimmed name is compared exactly against fixed labels; a name
                        // matching none of them does nothing when tapped.
                        if (TextUtils.equals(names, "个人信息")) {
                            Intent intent = new Intent(mActivity, MineInfoActivity.class);
                            IntentUtil.startNewActivityWithData(mActivity, intent);
                        } else if (TextUtils.equals(names, "修改密码")) {
                            // Takes the username from the user info held by MyApplication and
                            // passes it, with the 修改密码 type, to the password screen.
                            String username = MyApplication.getInstance().getUserInfo().getResult().getUserInfo().getUsername();
                            Intent intent = new Intent(mActivity, XiuGaiPwdActivity.class);
                            intent.putExtra("type", "修改密码");
                            intent.putExtra("username", username);
                            IntentUtil.startNewActivityWithData(mActivity, intent);
                        } else if (TextUtils.equals(names, "消息列表")) {
                            Intent intent = new Intent(mActivity, MessageListActivity.class);
                            IntentUtil.startNewActivityWithData(mActivity, intent);
                        } else if (TextUtils.equals(names, "默认门禁设置")) {
                            Intent intent = new Intent(mActivity, SetDefaultMenJinActivity.class);
                            IntentUtil.startNewActivityWithData(mActivity, intent);
                        } else if (TextUtils.equals(names,"家庭成员")) {
                            Intent intent = new Intent(mActivity, JiaShuActivity.class);
                            IntentUtil.startNewActivityWithData(mActivity, intent);
                        }  else if (TextUtils.equals(names,"访客二维码查询")) {
                            Intent intent = new Intent(mActivity, FkewmActivity.class);
                            IntentUtil.startNewActivityWithData(mActivity, intent);
                        } else if (TextUtils.equals(names,"检查更新")){
                            // Hands the check to the host that set the listener; with no listener
                            // the tap does nothing.
                            if (checkNewVersionLitener!=null) {
                                checkNewVersionLitener.clickCheckVersion();
                            }
                        } else if (TextUtils.equals(names,"门禁呼叫管理")){
                            Intent intent = new Intent(mActivity,SetMjHujiaoActivity.class);
                            IntentUtil.startNewActivityWithData(mActivity, intent);
                        }
                    }
                });
            }

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same row layout and holder, whatever getItemViewType
        // returned.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_adapter, parent, false);
        return new MineViewHolder(view);
    }

    public void setCheckNewVersionLitener(ClickCheckNewVersionLitener _checkNewVersionLitener) {
        checkNewVersionLitener = _checkNewVersionLitener;
    }


    public interface ClickCheckNewVersionLitener {
        void clickCheckVersion();
    }


    private class HeadViewHodle extends RecyclerView.ViewHolder {

        public HeadViewHodle(View itemView) {
            super(itemView);
        }
    }

    private class FootViewHodle extends RecyclerView.ViewHolder {

        public FootViewHodle(View itemView) {
            super(itemView);
        }
    }
}
