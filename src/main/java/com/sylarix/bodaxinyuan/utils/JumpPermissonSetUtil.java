/*
 * Opens the system details page for this app's package so the user can grant permissions by hand;
 * NEW_TASK lets a non-Activity context start it.
 */
package com.sylarix.bodaxinyuan.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class JumpPermissonSetUtil {

    /**
     * 打开本应用的系统设置页，让用户手动授权
     */
    public static void jumpToAppDetailPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
