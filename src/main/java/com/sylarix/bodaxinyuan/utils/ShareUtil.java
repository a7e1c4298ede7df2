/*
 * Shares a link or a bitmap to WeChat chat, WeChat Moments, QQ or QQ zone. The static entry points
 * shareFkyyUrl and shareBitmap take the shared instance, bound to the calling activity, and then
 * shareByType opens a bottom dialog with a four-cell channel grid. A tap there checks the network,
 * calls the matching ShareListener callback and closes the dialog. The callbacks call wechatShare,
 * which builds a WeChat SDK request and sends it through the application's IWXAPI, or
 * tenCentShare, which writes a compressed image into the app directory and starts
 * QQEmptyShareActivty with a bundle that describes the share. The instance holds its activity only
 * weakly, and the methods that read it test for null before use.
 */
package com.sylarix.bodaxinyuan.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ShareUtil {
    /**
     * Held weakly so that the process-wide instance does not keep a finished activity alive; get()
     * can return null at any time.
     */
    private WeakReference<Activity> mActivity;
    /**
     * One process-wide instance. Each getInstance call points it at the activity passed.
     */
    private static ShareUtil shareUtil;

    /**
     * Channel keys. The dialog list holds these strings, ShareItemAdapter maps them to a label and
     * an icon, and the click handler in shareByType maps them back to a ShareListener callback.
     */
    public static final String SHARE_QQZONE = "QQzone";
    public static final String SHARE_QQ = "QQ";
    public static final String SHARE_WXFRIENDS = "WXFriends";
    public static final String SHARE_WXMOMENTS = "WXMoments";
    public static final String SHARE_WEIBO = "Weibo";

    private ShareUtil(WeakReference<Activity> activity) {
        this.mActivity = activity;
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both passed the outer check from creating two instances.
     */
    public static ShareUtil getInstance(Activity activity) {
        if (shareUtil == null) {
            synchronized (ShareUtil.class) {
                if (shareUtil == null) {
                    shareUtil = new ShareUtil(new WeakReference<Activity>(activity));
                }
            }
        }
        shareUtil.mActivity = new WeakReference<Activity>(activity);
        return shareUtil;
    }

    /**
     * QQ分享
     *
     * @param title
     * @param desc
     * @param https
     * @param bitmap
     * @param type  0:QQ 1:QQ空间
     */
    public void tenCentShare(String title, String desc, String https, Bitmap bitmap, int type) {
        // The bitmap is shrunk and turned into a stream, and that stream is what gets copied into
        // the share file, so QQ receives a file path rather than a Bitmap.
        Bitmap newbitmap = BitmapUtil.compressToSize(bitmap, 32);
        InputStream inputStream = BitmapUtil.Bitmap2InputStream(newbitmap);
        String originalImagePath;
        File originalImage = null;
        try {
            // If the activity is gone, or getAppDir throws, originalImage stays null and the
            // method ends without doing anything.
            if (mActivity.get() != null) {
                // The path is the app directory, then the folder share, then PHOTO_NAME; every QQ
                // share writes to this same path.
                originalImage = new File(AppUtil.getAppDir(mActivity.get()), "share" + "/" + ShareUtil.PHOTO_NAME);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (originalImage != null) {
            if (originalImage != null && !originalImage.getParentFile().exists())
                originalImage.getParentFile().mkdirs();
            if (!originalImage.exists()) {
                try {
                    originalImage.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            originalImagePath = originalImage.getAbsolutePath();
            try {
                // A failed copy returns before any intent is built, so no share starts after a
                // failed write.
                AppUtil.copyFile(inputStream, originalImage);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            Bundle bundle = new Bundle();
            // Checked again because the weak reference can be cleared between the earlier read and
            // this one.
            if (mActivity.get() != null) {
                Intent intent = new Intent(mActivity.get(), QQEmptyShareActivty.class);
                // type 0 with an empty link gives an image share, and type 0 with a link gives a
                // link share with the local image path. Any other type value, not only 1, builds
                // the QQ zone bundle with the path wrapped in a list. For example, shareBitmap
                // passes "", so type 0 takes the first branch and type 1 takes the zone branch
                // with an empty targetUrl.
                if (type == 0 && TextUtils.isEmpty(https)) {
                    // QQ图片分享：没有链接时分享图片本身
                    bundle.putInt("req_type", 5);
                    bundle.putString("imageLocalUrl", originalImagePath);
                    bundle.putString("appName", "亦HOME");
                } else if (type == 0) {
                    // QQ好友分享
                    bundle.putInt("req_type", 1);
                    bundle.putString("title", title);
                    bundle.putString("summary",
                            desc);
                    bundle.putString("targetUrl",
                            https);
                    bundle.putString("imageUrl",
                            originalImagePath);
                    bundle.putString("appName", "亦HOME");
                } else {

                    // QQ空间分享
                    ArrayList<String> imageUrl = new ArrayList<>();
                    imageUrl.add(originalImagePath);
                    bundle.putInt("req_type", 1);
                    bundle.putString("title", title);
                    bundle.putString("summary",
                            desc);
                    bundle.putString("targetUrl",
                            https);
                    bundle.putStringArrayList("imageUrl",
                            imageUrl);
                }
                // The started activity receives the channel type and the bundle under these two
                // keys, so whatever reads them must use the same keys.
                intent.putExtra("qq-from-data", type);
                intent.putExtra("qq-from", bundle);
                IntentUtil.startNewActivityWithData(mActivity.get(), intent);

            }
        }
    }

    /**
     * 微信分享封装
     *
     * @param title
     * @param bitmap
     * @param desc
     * @param https
     * @param type   0:微信对话框;1:朋友圈
     */
    public void wechatShare(String title, Bitmap bitmap, String desc, String https, int type) {
        // Without WeChat only a toast is shown (if the activity is still alive) and nothing is
        // sent.
        IWXAPI api = MyApplication.getInstance().getWeiXinApi();
        if (!api.isWXAppInstalled()) {
            if (mActivity.get() != null)
                ToastUtil.showToast(mActivity.get(), "您还未安装微信客户端");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = https;
        // Without a link the image itself is sent.
        WXMediaMessage msg = new WXMediaMessage(TextUtils.isEmpty(https) ? new WXImageObject(bitmap) : webpage);
        msg.title = title;
        // The thumbnail is a compressed copy; the full-size bitmap goes only into the
        // WXImageObject, which is used when there is no link.
        Bitmap newbitmap = BitmapUtil.compressToSize(bitmap, 32);
        msg.setThumbImage(newbitmap);
        msg.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The prefix is "webpage" for image shares too. The result is that prefix followed by the
        // current milliseconds, such as "webpage123456".
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // 0 sends to a chat session, and any other value posts to the timeline.
        req.scene = (type == 0) ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // + binds tighter than ?:, so a non-null type gives type + millis and null gives only the
        // millis.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * 分享链接
     * @param mActivity
     * @param https  分享的地址
     * @param title  标题
     * @param description  描述信息
     */
    public static void shareFkyyUrl(Activity mActivity, String https, String title, String description) {
        // The callbacks run only when the user taps, and they use whatever activity the shared
        // instance is bound to at that moment.
        ShareUtil mShareUtil = ShareUtil.getInstance(mActivity);
        shareByType(mActivity, https, new ShareListener() {
            @Override
            public void friendsShare() {
                Bitmap bitmap = null;
                // With an empty link a tap sends nothing, but shareByType still dismisses the
                // dialog after the callback returns. The bundled logo is decoded on each tap and
                // used as the image.
                if (!TextUtils.isEmpty(https)) {
                    bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.logo_bdxy_s);
                    mShareUtil.wechatShare(title, bitmap, description, https, 0);
                }
            }

            @Override
            public void cricleShare() {
                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(https)) {
                    bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.logo_bdxy_s);
                    mShareUtil.wechatShare(title, bitmap, description, https, 1);
                }

            }

            @Override
            public void qqShare() {
                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(https)) {
                    bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.logo_bdxy_s);
                    mShareUtil.tenCentShare(title, description, https, bitmap, 0);
                }
            }

            @Override
            public void qqQzoneShare() {
                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(https)) {
                    bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.logo_bdxy_s);
                    mShareUtil.tenCentShare(title, description, https, bitmap, 1);
                }
            }

            @Override
            public void sinaShare() {
            }
        });
    }

    /**
     * 分享位图
     * @param mActivity
     * @param bitmap 待分享的位图
     * @param title  标题
     * @param description  描述信息
     */
    public static void shareBitmap(Activity mActivity, Bitmap bitmap, String title, String description) {
        // Fetched once and captured by every callback below; the bitmap is also captured, so it
        // must stay usable until the user taps.
        ShareUtil mShareUtil = ShareUtil.getInstance(mActivity);
        // With the empty URL, WeChat and QQ get the image itself. Only a null bitmap stops the share.
        String https = "";
        shareByType(mActivity, https, new ShareListener() {
            @Override
            public void friendsShare() {
                if (bitmap != null) {
                    mShareUtil.wechatShare(title, bitmap, description, https, 0);
                }
            }

            @Override
            public void cricleShare() {
                if (bitmap != null) {
                    mShareUtil.wechatShare(title, bitmap, description, https, 1);
                }

            }

            @Override
            public void qqShare() {
                if (bitmap != null) {
                    mShareUtil.tenCentShare(title, description, https, bitmap, 0);
                }
            }

            @Override
            public void qqQzoneShare() {
                if (bitmap != null) {
                    mShareUtil.tenCentShare(title, description, https, bitmap, 1);
                }
            }

            @Override
            public void sinaShare() {
            }
        });
    }

    /**
     * 按分享渠道分享
     * @param mActivity
     * @param https
     * @param listener
     */
    private static void shareByType(Activity mActivity, String https, ShareListener listener) {
        // The screen width is read so that the dialog content can be stretched to the full width
        // below.
        WindowManager windowManager = (WindowManager) mActivity
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        final Dialog mdialog = new Dialog(mActivity, R.style.mApplyDialogStyle);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_share_layout, null);
        mdialog.setContentView(view);
        Window window = mdialog.getWindow();
        // The dialog sits at the bottom of the screen and uses the DialogUpStyle window
        // animations.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogUpStyle);
        // Must come after setContentView, because the view was inflated with a null root and gets
        // layout params only once the dialog adds it.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = screenWidth;
        view.setLayoutParams(layoutParams);
        LinearLayout ll_cancal = view.findViewById(R.id.ll_cancal);
        RecyclerView share_recyclerview = view.findViewById(R.id.share_recyclerview);
        // Four spans for the four channel keys below, so all the channels sit in one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
        ShareItemAdapter mShareItemAdapter = new ShareItemAdapter(mActivity);
        ArrayList<String> list = new ArrayList<>();
        list.add(ShareUtil.SHARE_WXFRIENDS);
        list.add(ShareUtil.SHARE_WXMOMENTS);
        list.add(ShareUtil.SHARE_QQ);
        list.add(ShareUtil.SHARE_QQZONE);
        mShareItemAdapter.setList(list);
        mShareItemAdapter.setOnItmeShareClickListener(new ShareItemAdapter.OnItmeShareClickListener() {
            @Override
            public void onItemShare(String shareName) {
                // The network is checked for every channel. When there is no network, the method
                // returns before dismiss, so the dialog stays open for a retry.
                if (!NetWorkStateUtil.isNetworkAvailable(MyApplication.getInstance())) {
                    ToastUtil.show(MyApplication.getInstance(), "网络开小差了，请稍后重试");
                    return;
                }
                if (TextUtils.equals(shareName, ShareUtil.SHARE_WXFRIENDS)) {
                    if (listener != null) {
                        listener.friendsShare();
                    }
                } else if (TextUtils.equals(shareName, ShareUtil.SHARE_WXMOMENTS)) {
                    if (listener != null) {
                        listener.cricleShare();
                    }
                } else if (TextUtils.equals(shareName, ShareUtil.SHARE_QQ)) {
                    if (listener != null) {
                        listener.qqShare();
                    }
                } else if (TextUtils.equals(shareName, ShareUtil.SHARE_QQZONE)) {
                    if (listener != null) {
                        listener.qqQzoneShare();
                    }
                }
                // Reached for every key, including one that matches no branch, so any tap with
                // network available closes the dialog.
                mdialog.dismiss();
            }
        });
        share_recyclerview.setAdapter(mShareItemAdapter);
        share_recyclerview.setLayoutManager(gridLayoutManager);
        // The cancel row only closes the dialog, with no callback.
        ll_cancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mdialog.dismiss();
            }
        });
        mdialog.show();
    }

    /**
     * A fixed file name under the share folder, so each QQ share replaces the previous image file.
     */
    private static final String PHOTO_NAME = "shareicon.png";

}
