/*
 * Creates one OkHttpClient on first use, with 60-second connect, read and write timeouts. The
 * method is synchronized so concurrent first calls share a single client.
 */
package com.sylarix.bodaxinyuan.common.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The shared OkHttpClient of the upload Retrofit.
 */
public class OkHttpManager {
    private static OkHttpClient client;

    public synchronized static OkHttpClient getInstance() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(60L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
