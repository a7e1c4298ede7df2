/*
 * Callback for the end of a download task: success with the written file, or failure with an error
 * code and message.
 */
package com.sylarix.bodaxinyuan.common.network.download.listener;

import com.sylarix.bodaxinyuan.common.network.download.FileDownloadTask;

import java.io.File;

public interface OnDownloadingListener {

    /**
     * 下载成功
     *
     * @param outputFile 下载成功文件
     */
    void onDownloadSucc(FileDownloadTask task, File outputFile);

    /**
     * 下载失败
     */
    void onDownloadFailed(FileDownloadTask task, int errCode, String msg);
}
