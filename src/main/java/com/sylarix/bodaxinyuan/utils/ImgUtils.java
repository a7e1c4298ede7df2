/*
 * Saves a bitmap as a JPEG at quality 60 in a fixed folder under the external storage root. The
 * file is named after the current time in milliseconds. Afterwards a media-scanner broadcast asks
 * the gallery to index the file. The result is compress's return value, or false if writing throws
 * an IOException.
 */
package com.sylarix.bodaxinyuan.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtils {

    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        boolean isSuccess = false;//是否保存成功标记
        // 首先保存图片
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dearxy";
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            // mkdir creates only the last directory level, and its result is not checked; a
            // failure surfaces as an IOException when the stream opens.
            appDir.mkdir();
        }
        // Two saves within the same millisecond would produce the same name and write to the same
        // file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // If compress returns false, the stream is still flushed and closed and the scan is
            // still broadcast, but the method returns false.
            isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);//注意此处bitmap压缩为jpg
            fos.flush();
            fos.close();
            //通知相册更新
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (isSuccess){
            return true;
        }else {
            return false;
        }

    }
}
