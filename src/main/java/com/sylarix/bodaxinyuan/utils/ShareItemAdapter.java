/*
 * Binds each share-channel key string in the list to a grid cell with a label and an icon, and
 * reports taps on the icon through OnItmeShareClickListener. ShareUtil.shareByType fills the
 * adapter with the four channel keys, sets the listener and shows it in a four-column grid. The
 * key passed back on a tap is the same string that was bound. shareByType compares it with the
 * ShareUtil constants to choose the channel, so both classes must use those same constants.
 */
package com.sylarix.bodaxinyuan.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.BaseRecycleAdapter;

public class ShareItemAdapter extends BaseRecycleAdapter {

    private Context mContext;

    /**
     * Read when the icon is clicked, not when the cell is bound, so it may be set after cells are
     * bound; while it is null, taps do nothing.
     */
    private OnItmeShareClickListener mOnItmeShareClickListener;

    public void setOnItmeShareClickListener(OnItmeShareClickListener onItmeShareClickListener) {
        this.mOnItmeShareClickListener = onItmeShareClickListener;
    }

    public ShareItemAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position) {
        ShareViewHolder shareViewHolder = (ShareViewHolder) holder;
        Object object = getItem(position);
        // Only String items are handled; any other item gets no text, icon or click handler from
        // this method.
        if (object instanceof String) {
            String shareName = (String) object;
            if (TextUtils.equals(shareName, ShareUtil.SHARE_WXFRIENDS)) {
                shareViewHolder.tv_share_name.setText("微信");
                shareViewHolder.img_share_sina.setImageResource(R.mipmap.icon_share_wechat);
            } else if (TextUtils.equals(shareName, ShareUtil.SHARE_WXMOMENTS)) {
                shareViewHolder.tv_share_name.setText("朋友圈");
                shareViewHolder.img_share_sina.setImageResource(R.mipmap.icon_share_friends);
            } else if (TextUtils.equals(shareName, ShareUtil.SHARE_QQ)) {
                shareViewHolder.tv_share_name.setText("QQ");
                shareViewHolder.img_share_sina.setImageResource(R.mipmap.icon_share_qq);
            } else if (TextUtils.equals(shareName, ShareUtil.SHARE_QQZONE)) {
                shareViewHolder.tv_share_name.setText("QQ空间");
                shareViewHolder.img_share_sina.setImageResource(R.mipmap.icon_share_qqzone);
            }

            // Only the icon is clickable, and it hands back the captured shareName, the exact key
            // taken from the list.
            shareViewHolder.img_share_sina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItmeShareClickListener != null) {
                        mOnItmeShareClickListener.onItemShare(shareName);
                    }
                }
            });
        }
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // lets the layout's size attributes resolve against it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_share_with_report, parent, false);
        return new ShareViewHolder(view);
    }

    private class ShareViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_weibo_share;
        private ImageView img_share_sina;
        private TextView tv_share_name;

        public ShareViewHolder(View itemView) {
            super(itemView);
            ll_weibo_share = itemView.findViewById(R.id.ll_weibo_share);
            img_share_sina = itemView.findViewById(R.id.img_share_sina);
            tv_share_name = itemView.findViewById(R.id.tv_share_name);
        }
    }

    public interface OnItmeShareClickListener {
        void onItemShare(String shareName);
    }
}
