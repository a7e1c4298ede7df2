package com.sylarix.bodaxinyuan.common.network;

import android.content.Context;

/**
 * Holds the application context for the request headers of the HTTP clients.
 */
public class HttpHead {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
