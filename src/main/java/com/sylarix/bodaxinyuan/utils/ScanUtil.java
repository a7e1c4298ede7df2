/*
 * Fetches the ConnectivityManager system service through the given Context, which must not be
 * null.
 */
package com.sylarix.bodaxinyuan.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class ScanUtil {

    public static ConnectivityManager getScanNetInfo(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
