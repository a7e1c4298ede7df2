/*
 * Single-method callback receiving an integer progress value during a file transfer.
 */
package com.sylarix.bodaxinyuan.common.network;

/**
 * Description  <文件上传进度监听器>
 */

public interface FileProgressListener {
    void onFileProgressing(int progress);
}
