/*
 * Runs requests synchronously on the shared OkHttpManager client and cancels them by tag. A
 * request cancelled while running makes execute return null instead of throwing, so callers must
 * check for null.
 */
package com.sylarix.bodaxinyuan.common.network.uploader;

import com.sylarix.bodaxinyuan.common.network.OkHttpManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The shared OkHttpClient, for the uploader; requests are cancelled by their tag.
 */
public class CustomHttpClient {
    private static final OkHttpClient client = OkHttpManager.getInstance();

    /**
     * Runs the request; returns null when it was cancelled.
     */
    public static Response execute(Request request) throws IOException {
        Call call = client.newCall(request);
        try {
            return call.execute();
        } catch (IOException e) {
            // An IOException from a cancelled call becomes null; any other IOException is rethrown
            // unchanged.
            if (call.isCanceled()) {
                return null;
            }
            throw e;
        }
    }

    public static void cancelRequest(String tag) {
        // Both lists are scanned because a call may still be waiting or already executing. Calls
        // without a tag never match, and a null tag argument throws a NullPointerException here.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
