/*
 * Binds visitor appointment entries to rows showing the visitor's name, type, start and end time,
 * and the QR code image. Picasso loads the image for display, while a separate background thread
 * downloads the same URL into a one-slot array per row. The save, share and enlarge buttons read
 * that array when tapped. Save and share controls are visible only for entries whose status is
 * "3". refresh swaps in a list reference and redraws all rows.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.BaseRecycleAdapter;
import com.sylarix.bodaxinyuan.module.mine.bean.FkyyEwmListBean;
import com.sylarix.bodaxinyuan.utils.ImgUtils;
import com.sylarix.bodaxinyuan.utils.ShareUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class FkyyEwmAdapter extends BaseRecycleAdapter {
    private List<FkyyEwmListBean.ResultDTO> functionBeanList;
    private Context context;
    private int layoutResource = 0;
    /**
     * Holds the most recently downloaded bitmap from any row. Each row's own image lives in the
     * array created in onBindView.
     */
    private Bitmap bitmap;

    public FkyyEwmAdapter(Context context, List<FkyyEwmListBean.ResultDTO> functionBeanList) {
        this.context = context;
        this.functionBeanList = functionBeanList;
    }

    /**
     * Replaces the list reference and redraws every row. Passing the same list that was already
     * changed in place also works.
     */
    public void refresh(List<FkyyEwmListBean.ResultDTO> functionBeanList) {
        this.functionBeanList = functionBeanList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_list_ewm, parent, false);
        return new BasicServiceHolder(view);
    }

    @Override
    public int getItemCount() {
        // Reads the list without a null check; the activity always passes a list it created.
        return functionBeanList.size();
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position) {
        BasicServiceHolder mViewHolder = (BasicServiceHolder) holder;
        if (functionBeanList != null && functionBeanList.size() > 0) {
            // A one-element array lets the click listeners below see the bitmap once the download
            // thread fills it. Until then it holds null, so save does nothing, and share and
            // enlarge receive null.
            final Bitmap[] bitmap = new Bitmap[1];
            // A new download starts every time the row is bound, including when a recycled row is
            // rebound while scrolling.
            returnBitMap(functionBeanList.get(position).getVisitorCodePath(), bitmap);
            mViewHolder.setting_username.setText(functionBeanList.get(position).getVisitorName()); // 用户名
            mViewHolder.tv_start_time.setText(functionBeanList.get(position).getVisitorStartTime()); // 开始时间
            mViewHolder.tv_end_time.setText(functionBeanList.get(position).getVisitorEndTime()); // 结束时间
            mViewHolder.setting_gongsi1.setText((functionBeanList.get(position).getVisitorType())); // 访客类型
            mViewHolder.tv_saveimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bitmap[0] != null) {
                        ImgUtils.saveImageToGallery(context, bitmap[0]);
                        ToastUtil.show(context, "以保存到相册");
                    }
                }
            });
            // Status is compared as a string. Only "3" shows save and share; any other value, or
            // null, hides them.
            if (TextUtils.equals(functionBeanList.get(position).getStatus(), "3")) {
                mViewHolder.layout_save_share.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.layout_save_share.setVisibility(View.GONE);
            }
            mViewHolder.tv_sareimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareImageToQQ(bitmap[0]);
                }
            });
            // Picasso shows the placeholder logo until the image arrives. This display is
            // independent of the bitmap array used by the buttons.
            Picasso.with(context).load(functionBeanList.get(position).getVisitorCodePath()).placeholder(R.mipmap.logo_bdxy).into(mViewHolder.setting_usericon);
            mViewHolder.setting_usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShowBigPhoto(context, bitmap[0]).showDetailPhoto();
                }
            });
        }
    }

    /*
     * 访客预约二维码图片转成bitmap格式
     * */
    public Bitmap returnBitMap(final String url, final Bitmap[] into) {
        // Downloads url on a new thread and stores the decoded image in into[0] and the bitmap
        // field. An empty url, a malformed url or an IO error leaves into[0] unchanged. The method
        // returns at once, so its result is the field's value from before this download completes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(url)) {
                    URL myFileUrl = null;
                    try {
                        myFileUrl = new URL(url);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        HttpURLConnection conn = (HttpURLConnection) myFileUrl
                                .openConnection();
                        conn.setDoInput(true);
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        // decodeStream yields null when the data cannot be decoded, which leaves
                        // the save button doing nothing for that row.
                        into[0] = bitmap = BitmapFactory.decodeStream(is);
                        Log.e("TAG", "run: " + bitmap);
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        return bitmap;
    }

    public void shareImageToQQ(Bitmap bitmap) {
        // context is cast to Activity here, so the adapter must be created with an activity, as
        // FkewmActivity does.
        ShareUtil.getInstance((Activity) context);
        ShareUtil.shareBitmap((Activity) context, bitmap, "访客预约申请", "访客进行预约申请，成功后可通过人脸或平台返回的二维码进行验证开门");

    }

    class BasicServiceHolder extends RecyclerView.ViewHolder {
        TextView setting_username;
        TextView setting_gongsi1;
        TextView tv_start_time;
        TextView tv_end_time;
        ImageView setting_usericon;
        TextView tv_saveimg;
        TextView tv_sareimg;

        LinearLayout layout_save_share;

        public BasicServiceHolder(View itemView) {
            super(itemView);
            layout_save_share = itemView.findViewById(R.id.layout_save_share);
            tv_saveimg = itemView.findViewById(R.id.tv_saveimg);
            tv_sareimg = itemView.findViewById(R.id.tv_sareimg);
            setting_username = itemView.findViewById(R.id.setting_username);
            tv_start_time = itemView.findViewById(R.id.tv_start_time);
            tv_end_time = itemView.findViewById(R.id.tv_end_time);
            setting_gongsi1 = itemView.findViewById(R.id.setting_gongsi1);
            setting_usericon = itemView.findViewById(R.id.setting_usericon);
        }
    }
}
