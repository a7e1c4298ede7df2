/*
 * Callback reporting a download task's completed bytes against its total size.
 */
package com.sylarix.bodaxinyuan.common.network.download.listener;

import com.sylarix.bodaxinyuan.common.network.download.FileDownloadTask;

public interface OnDownloadProgressListener {
    void onProgressUpdate(FileDownloadTask task, long completedSize, long totalSize);
}
