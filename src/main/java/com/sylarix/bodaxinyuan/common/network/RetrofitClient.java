/*
 * Uploads one or many files as multipart POSTs to a URL the caller gives, through the shared
 * Retrofit from RetrofitBuilder. The request runs on the io scheduler, and results come back to
 * the FileUploadObserver on the Android main thread.
 */
package com.sylarix.bodaxinyuan.common.network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;

public class RetrofitClient {
    private static RetrofitClient mInstance;
    /**
     * Static field set by the constructor, so it is filled once getInstance has created the
     * singleton.
     */
    private static Retrofit retrofit;

    private RetrofitClient() {
        retrofit = RetrofitBuilder.buildRetrofit();
    }

    public synchronized static RetrofitClient getInstance() {
        if (null == mInstance) {
            mInstance = new RetrofitClient();
        }
        return mInstance;
    }

    private <T> T create(Class<T> apiService) {
        return retrofit.create(apiService);
    }

    public void upLoadFile(String url, File file, FileUploadObserver<ResponseBody> uploadObserver) {
        // With a single file, the observer is passed both into the body wrapper and into the
        // subscription below.
        UploadFileRequestBody uploadFileRequestBody = new UploadFileRequestBody(file, uploadObserver);
        MultipartBody multipartBody = MultipartBuilder.fileToMultipartBody(file, uploadFileRequestBody);
        // The url argument replaces the Retrofit base URL through @Url, and subscribe is what
        // actually sends the request.
        create(UploadFileApi.class).uploadFile(url, multipartBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(uploadObserver);
    }

    public void upLoadFiles(String url, List<File> fileList, FileUploadObserver<ResponseBody> uploadObserver) {
        // With several files, the observer goes to MultipartBuilder directly instead of through an
        // UploadFileRequestBody made here.
        MultipartBody multipartBody = MultipartBuilder.filesToMultipartBody(fileList, uploadObserver);
        create(UploadFileApi.class).uploadFile(url, multipartBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(uploadObserver);

    }

}
