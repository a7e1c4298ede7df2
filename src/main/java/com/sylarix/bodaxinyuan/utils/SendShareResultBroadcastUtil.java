/*
 * Defines action strings for each platform's share success and failure, and sends one as a local
 * broadcast. The Intent carries only the action, with no extras. Only receivers registered with
 * the same LocalBroadcastManager for that exact action get it, and delivery stays inside the app
 * process.
 */
package com.sylarix.bodaxinyuan.utils;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarix.bodaxinyuan.MyApplication;

public class SendShareResultBroadcastUtil {

    public static final String SHARE_SUCCESS_WX = "share-success-wx";
    public static final String SHARE_ERROR_WX = "share-error-wx";

    public static final String SHARE_SUCCESS_QQ = "share-success-qq";
    public static final String SHARE_ERROR_QQ = "share-error-qq";

    public static final String SHARE_SUCCESS_WQ = "share-success-wq";
    public static final String SHARE_ERROR_WQ = "share-error-wq";

    public static final String SHARE_SUCCESS_SINA = "share-success-sina";
    /**
     * Receivers match by exact string, so they should use this constant rather than build the name
     * themselves.
     */
    public static final String SHARE_ERROR_SINA = "share-errorsina";

    public static void sendShareResultBroadcast(String action) {
        Intent intent = new Intent(action);
        // MyApplication.instance must already be set before any share result is sent.
        LocalBroadcastManager.getInstance(MyApplication.instance).sendBroadcast(intent);
    }
}
