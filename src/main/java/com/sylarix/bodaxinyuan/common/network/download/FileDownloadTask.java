package com.sylarix.bodaxinyuan.common.network.download;

/**
 * 一个文件下载任务，由下载监听器回传。
 */
public class FileDownloadTask {
}
