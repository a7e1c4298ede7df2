/*
 * Starts the camera or the gallery picker for a result. The camera writes into the given file
 * through a FileProvider content URI, and the intent carries read and write grants for that URI.
 */
package com.sylarix.bodaxinyuan.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.sylarix.bodaxinyuan.common.Gloabals;

import java.io.File;

public class PhotoUtil {

    /**
     * 拍照，照片写入outFile，结果回到onActivityResult(requestCode 0)
     */
    public static void takePhoto(File outFile, Activity activity) {
        // Creates any missing parent directories so the camera app has somewhere to write the
        // file.
        if (!outFile.getParentFile().exists()) {
            outFile.getParentFile().mkdirs();
        }
        // The authority must match a provider declared for this app, and outFile must lie under
        // one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, "com.sylarix.bodaxinyuan.fileprovider", outFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, Gloabals.CAMERA_REQUEST_CODE);
    }

    /**
     * 从相册选图，结果回到onActivityResult(requestCode 1)
     */
    public static void pickPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, Gloabals.RESULT_LOAD_IMAGE);
    }
}
