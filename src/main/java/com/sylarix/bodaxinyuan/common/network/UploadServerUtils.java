/*
 * Wraps an image file as a multipart form part named file, typed image/png and labelled with the
 * file's own name.
 */
package com.sylarix.bodaxinyuan.common.network;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadServerUtils {

    public void httpName(File file){
        //处理图片部分
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);//创建RequestBody

        MultipartBody.Part parts = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
    }
}
