/*
 * Upload result callback: success delivers the upload info with typed data, and failure delivers
 * it with an error code and message.
 */
package com.sylarix.bodaxinyuan.common.network.uploader.listener;

import com.sylarix.bodaxinyuan.common.network.uploader.FileUploadInfo;

public interface OnUploadListener<T> {
     void onSuccess(FileUploadInfo fileUploadInfo, T data);

     void onError(FileUploadInfo fileUploadInfo,int code,String msg);

}
