/*
 * Loads images into ImageViews through Glide's request builder, always tied to an Activity. Each
 * public method first returns without doing anything when the activity is null or already
 * destroyed, because Glide refuses to start a load for a destroyed activity. Past that check, each
 * method builds one request chain: the source, then placeholder and error images, then optional
 * bitmap transformations and a 300 ms cross-fade, then the target view. The methods share no state
 * and can be called in any order.
 */
package com.sylarix.bodaxinyuan.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/*
 * 说明：主要针对Glide框架的封装
 *
 */
public class GlideUtils {

    /**
     * Glide加载一张圆角网络图片
     */
    public static void showImageViewToRoundedCorners(Activity context, String url, ImageView iamge, int defaultimage, int radiu) {
        if (null == context) {
            return;
        }
        // isDestroyed lets a late callback, such as a network response arriving after the screen
        // closed, end here instead of throwing inside Glide.
        if (context.isDestroyed()) {
            return;
        }

        // The same resource serves as both placeholder and error image, so a failed load leaves
        // the default picture showing. The transformation rounds all four corners with radius
        // radiu and a margin of 0.
        Glide.with(context).load(url)
                .error(defaultimage)
                .placeholder(defaultimage)
                .bitmapTransform(new RoundedCornersTransformation(context, radiu, 0,
                        RoundedCornersTransformation.CornerType.ALL))
                .crossFade(300)
                .into(iamge);

    }

    /**
     * Glide加载一张网络图片 加载圆形图片
     *
     * @param context      Activity
     * @param url          图片地址
     * @param image        控件
     * @param defaultimage 缺省图片
     */
    public static void showImageViewToCircle(Activity context, String url, ImageView image, int defaultimage) {
        if (null == context) {
            return;
        }
        if (context.isDestroyed()) {
            return;
        }
        // A String source is loaded from the network and then passed through GlideCircleTransform
        // before display.
        Glide.with(context).load(url)
                .error(defaultimage)
                .placeholder(defaultimage)
                .bitmapTransform(new GlideCircleTransform(context))
                .crossFade(300)
                .into(image);
    }

    /**
     * Glide加载一张本地图片 加载圆形图片
     *
     * @param context      Activity
     * @param url          图片资源Id
     * @param image        控件
     * @param defaultimage 缺省图片
     */
    public static void showImageViewToCircle(Activity context, int url, ImageView image, int defaultimage) {
        if (null == context) {
            return;
        }
        if (context.isDestroyed()) {
            return;
        }
        // The int overload is chosen by argument type; here url is a resource id, so Glide loads
        // from the app's own resources rather than the network.
        Glide.with(context).load(url)
                .error(defaultimage)
                .placeholder(defaultimage)
                .bitmapTransform(new GlideCircleTransform(context))
                .crossFade(300)
                .into(image);
    }

    /**
     * Glide加载一张网络图片
     *
     * @param context      Activity
     * @param url          图片地址
     * @param image        控件
     * @param defaultimage 缺省图片
     */
    public static void showImageView(Activity context, String url, ImageView image, int defaultimage) {
        // The log runs before the null and destroyed checks, so the url is logged even when no
        // load happens.
        Log.e("TAG", "showImageView: " + url);
        if (null == context) {
            return;
        }
        if (context.isDestroyed()) {
            return;
        }
        Glide.with(context).load(url)
                .error(defaultimage)
                .placeholder(defaultimage)
                .crossFade(300)
                .into(image);
    }

    /**
     * Glide以ARGB_8888格式加载Bitmap图片
     *
     * @param context  Activity
     * @param path     图片地址
     * @param view     ImageView
     * @param resAmdId 缺省图片Id
     */
    @SafeVarargs
    public static void showImageViewDecodeFormat(Activity context, String path, ImageView view,
                                                 int resAmdId, Transformation<Bitmap>... transformations) {
        if (null == context) {
            return;
        }
        if (context.isDestroyed()) {
            return;
        }
        // asBitmap decodes to a plain Bitmap, so there is no GIF animation and no cross-fade.
        // PREFER_ARGB_8888 asks for 4 bytes per pixel instead of Glide's lower-quality default
        // format. The caller's transformations are applied in the order given.
        Glide.with(context).load(path).asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .placeholder(resAmdId)
                .error(resAmdId)
                .transform(transformations)
                .into(view);
    }

    /**
     * 加载本地图片
     *
     * @param context  Activity
     * @param view     ImageView
     * @param path     本地图片文件
     * @param reqWidth 定制的图片大小
     */
    public static void downLocalImg(Activity context, ImageView view, File path, int reqWidth) {
        if (null == context) {
            return;
        }
        if (context.isDestroyed()) {
            return;
        }
        Glide.with(context).load(Uri.fromFile(path))
                .override(reqWidth, reqWidth)
                .crossFade(300)
                .into(view);
    }

    /**
     * Glide加载gif图片
     *
     * @param context Activity
     * @param view    ImageView
     * @param path    ImgUrl
     * @param loopCnt gif图片显示的次数
     */
    public static void downLoadGif(Activity context, ImageView view, String path, int loopCnt,
                                   RequestListener listener) {
        if (null == context) {
            return;
        }
        if (context.isDestroyed()) {
            return;
        }

        // SOURCE caching keeps the original downloaded bytes, so a later load can still animate
        // the GIF. The target plays the animation loopCnt times, and the listener receives the
        // request's success or failure.
        Glide.with(context).load(path)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade(300)
                .listener(listener)
                .into(new GlideDrawableImageViewTarget(view, loopCnt));
    }


    /**
     * Glide加载一张带模糊的网络图片
     *
     * @param context      Activity
     * @param url          图片地址
     * @param image        控件
     * @param defaultimage 缺省图片
     */
    public static void showImageViewCropBlur(Activity context, String url, ImageView image, int defaultimage, int radiu) {
        if (null == context) {
            return;
        }
        if (context.isDestroyed()) {
            return;
        }
        // Transformations run in the order given, so the image is blurred with radius radiu first
        // and then center-cropped to the view.
        Glide.with(context).load(url).error(defaultimage).placeholder(defaultimage).bitmapTransform(new BlurTransformation(context, radiu), new CenterCrop(context)).crossFade(300).into(image);

    }

    /**
     * Glide加载一张网络图片并应用变换
     *
     * @param context      Activity
     * @param url          图片地址
     * @param image        控件
     * @param defaultimage 缺省图片
     */
    public static void showImageViewTransform(Activity context, String url, ImageView image, int defaultimage, Transformation<Bitmap>... transformations) {
        if (null == context) {
            return;
        }
        if (context.isDestroyed()) {
            return;
        }
        // Each supplied transformation runs in array order on the decoded bitmap before the
        // cross-fade into the view.
        Glide.with(context).load(url).error(defaultimage).placeholder(defaultimage).bitmapTransform(transformations).crossFade(300).into(image);
    }

    //绘制所持有Bitmap的Drawable
    static private class ConvertDrawable extends BitmapDrawable {

        /**
         * This bitmap, not the one held by the BitmapDrawable parent, is what draw paints.
         */
        protected Bitmap bitmap;

        /**
         * Draws the bitmap unscaled at the canvas's top-left corner. While the field is null,
         * nothing is drawn at all.
         */
        @Override
        public void draw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }
}
