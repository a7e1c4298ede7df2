/*
 * Builds multipart/form-data bodies in which every file becomes a part named "file" carrying its
 * own file name. The single-file form takes a ready request body, while the list form wraps each
 * file in an UploadFileRequestBody that reports to the shared observer.
 */
package com.sylarix.bodaxinyuan.common.network;

import java.io.File;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * Builds the form-data bodies of file uploads: one "file" part per file.
 */
public class MultipartBuilder {

    public static MultipartBody fileToMultipartBody(File file, UploadFileRequestBody requestBody) {
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), requestBody)
                .build();
    }

    public static MultipartBody filesToMultipartBody(List<File> files, FileUploadObserver<ResponseBody> fileUploadObserver) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // All parts report to the one observer, each against its own file's length. An empty list
        // makes OkHttp's build() throw, because a multipart body needs at least one part.
        for (File file : files) {
            builder.addFormDataPart("file", file.getName(), new UploadFileRequestBody(file, fileUploadObserver));
        }
        return builder.build();
    }
}
