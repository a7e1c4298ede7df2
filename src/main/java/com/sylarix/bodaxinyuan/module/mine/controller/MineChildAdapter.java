/*
 * Binds the child entries of one menu group into grid cells and turns a tap into navigation. The
 * tapped cell's trimmed name is matched against fixed labels. Most labels open their screen when
 * MyApplication reports a login, and LoginActivity otherwise. Check-update calls the listener
 * passed down from MineAdapter. Any other label opens its urls in BrowserActivity, or shows a
 * toast when there is no URL. The login state is read at tap time, so a login made while the grid
 * is shown changes where the next tap goes.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.BaseRecycleAdapter;
import com.sylarix.bodaxinyuan.module.mine.bean.HomeRspNew;
import com.sylarix.bodaxinyuan.utils.ButtonUtils;
import com.sylarix.bodaxinyuan.utils.GlideUtils;
import com.sylarix.bodaxinyuan.utils.IntentUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;
import com.sylarix.bodaxinyuan.webview.BrowserActivity;

public class MineChildAdapter extends BaseRecycleAdapter {
    /**
     * Handed over by MineAdapter.onBindView and may stay null; it is read only when a check-update
     * cell is tapped.
     */
    private MineAdapter.ClickCheckNewVersionLitener checkNewVersionLitener;
    private Activity mActivity;

    public MineChildAdapter(Activity _activity) {
        mActivity = _activity;
    }

    @Override
    public int getItemCount() {
        // Defers to BaseRecycleAdapter's count of the list that was set.
        return super.getItemCount();
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position) {
        // Binds only MineViewHolder rows; onCreateViewHolder creates no other holder type.
        if (holder instanceof MineViewHolder) {
            MineViewHolder recycleBasicServiceHolder = (MineViewHolder)holder;
            HomeRspNew.IndexMenu indexMenu = (HomeRspNew.IndexMenu) getItem(position);
            GlideUtils.showImageView(mActivity, indexMenu.getIcon(), recycleBasicServiceHolder.iv_item_mine,R.mipmap.yihome_logo);
            String names=indexMenu.getNames().trim();
            recycleBasicServiceHolder.tv_itme_name.setText(names);
            // The listener captures this bind's indexMenu and names, so a recycled cell always
            // acts on the entry it shows now.
            recycleBasicServiceHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ButtonUtils ignores a tap that comes too soon after the previous one.
                    if (ButtonUtils.isFastDoubleClick()) {
                        return;
                    }
                    // Read on every tap, not at bind time, so a login finished after binding is
                    // taken into account.
                    boolean isLogined = MyApplication.getInstance().isLogined();
                    // For each known label, a logged-in user goes to its screen and anyone else
                    // goes to LoginActivity.
                    if (TextUtils.equals(names,"个人资料")){
                        Intent intent;
                        if (isLogined){
                            intent = new Intent(mActivity, MineInfoActivity.class);
                        }else{
                            intent = new Intent(mActivity, LoginActivity.class);
                        }
                        IntentUtil.startNewActivityWithData(mActivity, intent);
                    }else if (TextUtils.equals(names, "修改密码")) {
                        Intent intent;
                        if (isLogined){
                            // The username is read only inside the login branch, so the user info
                            // is touched only when a login is reported.
                            String username = MyApplication.getInstance().getUserInfo().getResult().getUserInfo().getUsername();
                            intent = new Intent(mActivity, XiuGaiPwdActivity.class);
                            intent.putExtra("type", "修改密码");
                            intent.putExtra("username", username);
                        }else{
                            intent = new Intent(mActivity, LoginActivity.class);
                        }
                        IntentUtil.startNewActivityWithData(mActivity, intent);
                    } else if (TextUtils.equals(names, "消息列表")) {
                        Intent intent;
                        if (isLogined){
                            intent = new Intent(mActivity, MessageListActivity.class);
                        }else{
                            intent = new Intent(mActivity, LoginActivity.class);
                        }
                        IntentUtil.startNewActivityWithData(mActivity, intent);
                    } else if (TextUtils.equals(names, "门禁设置")) {
                        Intent intent;
                        if (isLogined){
                            intent = new Intent(mActivity, SetDefaultMenJinActivity.class);
                        }else{
                            intent = new Intent(mActivity, LoginActivity.class);
                        }
                        IntentUtil.startNewActivityWithData(mActivity, intent);
                    } else if (TextUtils.equals(names,"家庭成员管理")) {
                        Intent intent;
                        if (isLogined){
                            intent = new Intent(mActivity, JiaShuActivity.class);
                        }else{
                            intent = new Intent(mActivity, LoginActivity.class);
                        }
                        IntentUtil.startNewActivityWithData(mActivity, intent);
                    } else if (TextUtils.equals(names,"门禁呼叫")){
                        Intent intent;
                        if (isLogined){
                            intent = new Intent(mActivity, SetMjHujiaoActivity.class);
                        }else{
                            intent = new Intent(mActivity, LoginActivity.class);
                        }
                        IntentUtil.startNewActivityWithData(mActivity, intent);
                    } else if (TextUtils.equals(names,"访客二维码")){
                        Intent intent;
                        if (isLogined){
                            intent = new Intent(mActivity, FkewmActivity.class);
                        }else{
                            intent = new Intent(mActivity, LoginActivity.class);
                        }
                        IntentUtil.startNewActivityWithData(mActivity, intent);
                    }  else if (TextUtils.equals(names,"二维码")){
                        Intent intent;
                        if (isLogined){
                            intent = new Intent(mActivity, FkewmActivity.class);
                        }else{
                            intent = new Intent(mActivity, LoginActivity.class);
                        }
                        IntentUtil.startNewActivityWithData(mActivity, intent);
                    }else if (TextUtils.equals(names,"检查更新")){
                        if (checkNewVersionLitener!=null) {
                            checkNewVersionLitener.clickCheckVersion();
                        }
                    }  else {
                        // Unknown labels fall back to the entry's URL. A non-empty urls value
                        // opens BrowserActivity with it under web_url, and a null or empty one
                        // shows the zwkfgn string as a toast.
                        if (!TextUtils.isEmpty(indexMenu.getUrls())) {
                            String url = indexMenu.getUrls();
                            Intent intent = new Intent(mActivity, BrowserActivity.class);
                            intent.putExtra("web_url", url);
                            IntentUtil.startNewActivityWithData(mActivity, intent);
                        }else{
                            ToastUtil.show(mActivity, mActivity.getResources().getString(R.string.zwkfgn));
                        }
                    }
                }
            });
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Cells use their own layout but the same holder class as MineAdapter's rows.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_minechild_adapter, parent, false);
            return new MineViewHolder(view);
    }


    /**
     * The field is read when a cell is tapped, so setting it after the grid has bound still takes
     * effect.
     */
    public void setCheckNewVersionLitener(MineAdapter.ClickCheckNewVersionLitener _checkNewVersionLitener) {
        checkNewVersionLitener = _checkNewVersionLitener;
    }
}
