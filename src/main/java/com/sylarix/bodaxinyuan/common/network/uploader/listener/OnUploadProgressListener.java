/*
 * Progress callback receiving current and total bytes plus an integer tag.
 */
package com.sylarix.bodaxinyuan.common.network.uploader.listener;

public interface OnUploadProgressListener {
    void onProgress(long currentBytes, long totalBytes, int tag);
}
