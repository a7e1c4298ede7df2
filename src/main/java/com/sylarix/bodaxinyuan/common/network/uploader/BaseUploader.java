package com.sylarix.bodaxinyuan.common.network.uploader;

import com.sylarix.bodaxinyuan.common.network.uploader.listener.OnFileTransferredListener;

import java.io.IOException;

public abstract class BaseUploader {

    /**
     * Upload File.
     * @param fileUploadInfo           File Basic Info,Such as target url, local file path ect.
     * @param onFileTransferredListener Progress Callback
     * @return Response String
     */
    public abstract String upload(FileUploadInfo fileUploadInfo,
                                  OnFileTransferredListener onFileTransferredListener) throws IOException;

    /**
     * Must identify the same upload that was started with this info.
     */
    public abstract void cancel(FileUploadInfo info);
}
