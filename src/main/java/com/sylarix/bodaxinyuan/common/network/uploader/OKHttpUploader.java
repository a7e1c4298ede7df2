/*
 * Uploads one local file as a multipart form POST through OkHttp and returns the response body
 * text. upload builds the form from the info's optional extra fields plus a single file part. It
 * wraps the body in ProgressRequestBody so transfer progress reaches the listener, then runs the
 * request through CustomHttpClient under a tag taken from the info. cancel rebuilds that tag from
 * the info, so it matches a running upload only if the id and file path are the same as when the
 * upload started.
 */
package com.sylarix.bodaxinyuan.common.network.uploader;

import android.text.TextUtils;
import android.util.Log;

import com.sylarix.bodaxinyuan.common.network.uploader.listener.OnFileTransferredListener;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OKHttpUploader extends BaseUploader {

    @Override
    public String upload(FileUploadInfo fileUploadInfo, OnFileTransferredListener onFileTransferredListener) throws IOException {
        File file = new File(fileUploadInfo.getUploadFilePath());

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        Map<String, String> otherParam = fileUploadInfo.getFormParamMap();
        // A null or empty map adds no extra fields, leaving only the file part.
        if (otherParam != null && !otherParam.isEmpty()) {
            for (Map.Entry<String, String> stringStringEntry : otherParam.entrySet()) {
                multipartBuilder.addFormDataPart(stringStringEntry.getKey(), stringStringEntry.getValue());
            }
        }
        String mimeType = fileUploadInfo.getMimeType();
        // A null or empty MIME type becomes an empty string. OkHttp's MediaType.parse returns null
        // for it, so the file part is then sent without a content type.
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "";
        }
        // The file part is always named "file" and carries the local file name. OkHttp reads the
        // file when the body is written, not at this point.
        multipartBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=\"" + file.getName() + "\""),
                RequestBody.create(MediaType.parse(mimeType), file));

        MultipartBody multipartBody = multipartBuilder.build();
        // The multipart body is wrapped so that bytes written during the request are reported to
        // the listener.
        ProgressRequestBody requestBodyProxy = new ProgressRequestBody(multipartBody, onFileTransferredListener);

        Request request = new Request.Builder()
                .tag(generateTag(fileUploadInfo))
                .url(fileUploadInfo.getUrl())
                .header("Content-Type", mimeType)
                .post(requestBodyProxy)
                .build();
        Response response = CustomHttpClient.execute(request);
        // A null response is treated as a cancelled request and reaches the caller as
        // IOException("Cancelled").
        if (response == null) {
            throw new IOException("Cancelled");
        }
        if (response.isSuccessful()) {
            // The body can be read only once; its text is the return value.
            String string = response.body().string();
            Log.e("TAG", "upload: "+string);
            return string;
        } else {
            // Any non-2xx response throws, with the response's string form as the message.
            throw new IOException(response.toString());
        }
    }

    @Override
    public void cancel(FileUploadInfo info) {
        CustomHttpClient.cancelRequest(generateTag(info));
    }

    private String generateTag(FileUploadInfo info) {
        // getId() has to return a String for this to compile, so this is concatenation. For
        // example, id "7" and a path whose hash is -42 give the tag "7-42".
        return info.getId() + info.getUploadFilePath().hashCode();
    }
}
