/*
 * Contract for starting a permission check from an Activity and feeding the system's request
 * result back to finish it.
 */
package com.sylarix.bodaxinyuan.common.permission;

import android.app.Activity;

/**
 * 描述: 权限请求的辅助类
 */

public interface PermissionHelper {


    void checkPermission(Activity activity, OnPermissionListener listener, String... permiss);


    void handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults);


}
