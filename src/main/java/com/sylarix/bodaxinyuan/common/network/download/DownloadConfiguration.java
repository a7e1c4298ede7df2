/*
 * An immutable set of download settings copied from the Builder into package-private fields that
 * DownloadManager.init reads. The Builder keeps only the application context, which it needs for
 * the cache-directory fallback in build().
 */
package com.sylarix.bodaxinyuan.common.network.download;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 下载配置：缓存目录、任务线程池、线程优先级与核心线程数。Built with Builder and handed to
 * DownloadManager.init.
 */
public class DownloadConfiguration {

    /**
     * DownloadManager.init creates this directory when it does not exist.
     */
    final File cacheDir;
    /**
     * Has no default: build() leaves it null when unset, and DownloadManager.init calls
     * setCorePoolSize on it, so callers must set it.
     */
    final ScheduledThreadPoolExecutor taskExecutor;
    final int threadPriority;
    final int threadPoolCoreSize;

    private DownloadConfiguration(Builder builder) {
        cacheDir = builder.cacheDir;
        taskExecutor = builder.taskExecutor;
        threadPriority = builder.threadPriority;
        threadPoolCoreSize = builder.threadPoolCoreSize;
    }

    public static class Builder {
        private final Context context;
        private File cacheDir;
        private ScheduledThreadPoolExecutor taskExecutor;
        /**
         * Defaults are Thread.NORM_PRIORITY and one core thread when the setters are not called.
         */
        private int threadPriority = Thread.NORM_PRIORITY;
        private int threadPoolCoreSize = 1;

        public Builder(Context context) {
            // Keeping the application context means a Builder made from an activity does not hold
            // on to that activity.
            this.context = context.getApplicationContext();
        }

        public Builder setCacheDir(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder setTaskExecutor(ScheduledThreadPoolExecutor taskExecutor) {
            this.taskExecutor = taskExecutor;
            return this;
        }

        public Builder setThreadPriority(int threadPriority) {
            this.threadPriority = threadPriority;
            return this;
        }

        public Builder setThreadPoolCoreSize(int threadPoolCoreSize) {
            this.threadPoolCoreSize = threadPoolCoreSize;
            return this;
        }

        /**
         * Without a cache directory (no external storage) the app's internal cache directory is
         * used.
         */
        public DownloadConfiguration build() {
            // Only a null directory falls back to the internal cache; a given directory is kept
            // even if it does not exist yet.
            if (cacheDir == null) {
                cacheDir = context.getCacheDir();
            }
            return new DownloadConfiguration(this);
        }
    }
}
