/*
 * Decodes a resource at a reduced size, shrinks a bitmap until its JPEG form fits a byte budget,
 * and turns a bitmap into a PNG stream or a single-line JPEG Base64 string.
 */
package com.sylarix.bodaxinyuan.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtil {

    /**
     * 按目标宽高采样解码资源图片，避免大图占用过多内存
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight and allocates no pixels; the second
        // decode, after the flag is reset, reads the image at the chosen sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int inSampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // Doubles the sample size while the next halving still meets both requested sides:
            // 4000x3000 asked at 1000x700 goes to 2, then 4 (1000x750), and stops before 8
            // (500x375); a zero or negative request keeps 1.
            while (options.outWidth / (inSampleSize * 2) >= reqWidth
                    && options.outHeight / (inSampleSize * 2) >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * 缩小图片，直到JPEG压缩后不超过maxKb（如微信缩略图限制32KB）
     */
    public static Bitmap compressToSize(Bitmap bitmap, int maxKb) {
        Bitmap result = bitmap;
        // Each pass scales to four fifths of the last size and measures again at JPEG quality 85;
        // a side of 1 pixel ends the loop, so the result can still be above maxKb.
        while (jpegSize(result) > maxKb * 1024 && result.getWidth() > 1 && result.getHeight() > 1) {
            result = Bitmap.createScaledBitmap(result, Math.max(1, result.getWidth() * 4 / 5),
                    Math.max(1, result.getHeight() * 4 / 5), true);
        }
        return result;
    }

    private static int jpegSize(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        return baos.size();
    }

    public static InputStream Bitmap2InputStream(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }

    /**
     * JPEG图片的Base64（不换行，可直接放进JS字符串）
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return EncodeUtils.base64Encode(baos.toByteArray());
    }
}
