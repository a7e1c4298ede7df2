package com.sylarix.bodaxinyuan.common.network.download;

import android.content.Context;

import com.sylarix.bodaxinyuan.utils.LogUtil;

/**
 * 下载管理器（单例），持有下载配置。init applies the configuration once: it makes the cache
 * directory and sizes the task pool.
 */
public class DownloadManager {

    private static final String TAG = DownloadManager.class.getSimpleName();
    private static volatile DownloadManager instance;

    private DownloadConfiguration configuration;

    private DownloadManager() {
    }

    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Later calls are ignored while a configuration is held, so a recreated activity keeps the
     * first pool.
     */
    public synchronized void init(DownloadConfiguration configuration) {
        if (this.configuration != null) {
            LogUtil.i(TAG, "DownloadManager has already been initialized");
            return;
        }
        if (!configuration.cacheDir.exists()) {
            configuration.cacheDir.mkdirs();
        }
        configuration.taskExecutor.setCorePoolSize(configuration.threadPoolCoreSize);
        this.configuration = configuration;
    }
}
