/*
 * Minimal upload API in which each call passes the full target URL through @Url, replacing the
 * Retrofit base.
 */
package com.sylarix.bodaxinyuan.common.network;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface UploadFileApi {
    public static final String UPLOAD_FILE_URL = URLUtils.API_BASE_URL + URLUtils.Login.UPPHOTO;

    @POST
    Observable<ResponseBody> uploadFile(@Url String fileUrl, @Body MultipartBody body);

}
