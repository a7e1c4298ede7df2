// Stand-in for the Hikvision cloud open SDK (com.hikvision.cloud.sdk.util.LogUtils): debug log,
// written only when CloudOpenSDK.setLogDebugMode(true) is on.
package com.hikvision.cloud.sdk.util;

import android.util.Log;

import com.hikvision.cloud.sdk.CloudOpenSDK;

public class LogUtils {
    public static void deBug(String msg) {
        if (CloudOpenSDK.getInstance().isLogDebugMode()) {
            Log.d("CloudOpenSDK", msg);
        }
    }
}
