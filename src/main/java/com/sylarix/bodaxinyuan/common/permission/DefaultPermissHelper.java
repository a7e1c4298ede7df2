/*
 * Checks Android runtime permissions for an Activity or Fragment and reports to an
 * OnPermissionListener. A check first looks for permissions that should show a rationale, then
 * tests whether all are granted, and only otherwise asks the system with mRequestCode. The host
 * must pass the system's answer to handlePermissionsResult, which reports true, false or, for an
 * OnSimplePermissionListener, the denied names. Each checkPermission call replaces the listener
 * that a pending result will reach.
 */
package com.sylarix.bodaxinyuan.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 默认的权限处理辅助器
 */

public class DefaultPermissHelper implements PermissionHelper {

    /**
     * handlePermissionsResult ignores results carrying any other code.
     */
    private int mRequestCode = 10;

    private OnPermissionListener mListener;

    private boolean mFullCheck;

    public DefaultPermissHelper() {

    }

    @Override
    public void checkPermission(Activity activity, OnPermissionListener listener, String... permiss) {
        mListener = listener;
        // Only this path sets it from the listener type, and only setFullCheck clears it, so it
        // stays true for later calls.
        if (mListener instanceof OnSimplePermissionListener) {
            mFullCheck = true;
        }
        // A rationale case ends here after OnRefusedPermisson with no OnPermissonResult, unlike
        // the Fragment path, which also reports false.
        if (hasDenyPermiss(activity, permiss))//是否被拒绝过
            return;
        //已经授权过了
        if (hasPermiss(activity, mFullCheck, permiss)) {
            mListener.OnPermissonResult(true);
        } else {//还没授权
            // The answer arrives in the host's onRequestPermissionsResult, which must forward it
            // to handlePermissionsResult.
            ActivityCompat.requestPermissions(activity, permiss, mRequestCode);
        }
    }

    public void checkPermission(Fragment fragment, OnPermissionListener listener, String... permiss) {
        mListener = listener;
        // hasDenyPermiss casts this context to Activity.
        if (hasDenyPermiss(fragment.getContext(), permiss)) {
            mListener.OnPermissonResult(false);
            return;
        }
        //已经授权过了
        if (hasPermiss(fragment.getContext(), mFullCheck, permiss)) {
            mListener.OnPermissonResult(true);
        } else {//还没授权
            fragment.requestPermissions(permiss, mRequestCode);
        }
    }

    @Override
    public void handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mRequestCode || mListener == null)
            return;

        List<String> deniedPermissions = getDeniedPermissions(permissions, grantResults);

        // Empty arrays, delivered when the request is interrupted, leave the denied list empty but
        // still count as not granted below.
        boolean allGranted = deniedPermissions.isEmpty();
        // 授予了权限
        if (permissions.length > 0 && grantResults.length > 0 && allGranted) {
            mListener.OnPermissonResult(true);
        } else {
            if (mListener instanceof OnSimplePermissionListener) {
                ((OnSimplePermissionListener) mListener).OnPermissionDenied(deniedPermissions);
            } else {
                mListener.OnPermissonResult(false);
            }

        }
    }

    public boolean isFullCheck() {
        return mFullCheck;
    }

    /**
     * 设置请求权限时是否逐个检查全部权限的授予状态
     *
     * @param fullCheck
     */
    public void setFullCheck(boolean fullCheck) {
        mFullCheck = fullCheck;
    }

    /**
     * Pairs entries by index: permissions {CAMERA, RECORD_AUDIO} with results {GRANTED, DENIED}
     * gives [RECORD_AUDIO].
     */
    private List<String> getDeniedPermissions(String[] permissions, int[] grantResults) {
        List<String> denyList = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                denyList.add(permissions[i]);
            }
        }
        return denyList;
    }

    /**
     * 判断用户是否已经授予应用访问指定权限的权限
     *
     * @param context     content
     * @param permissions 权限集合
     * @return true 代表授权
     */
    private boolean hasPermiss(Context context, String... permissions) {
        // Below API 23 permissions are granted at install time, and an empty list also counts as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permiss : permissions) {
            if (ContextCompat.checkSelfPermission(context, permiss) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断所请求的权限是否都已经被授予
     * 开启全量检测时会遍历全部权限，否则遇到未授予的权限即返回
     *
     * @return true 代表全部授权
     */
    public boolean hasPermiss(Context context, boolean permissionFullCheck, String... permission) {
        if (!permissionFullCheck) {
            return hasPermiss(context, permission);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Gives the same answer as the short path but queries every entry; {denied, granted}
        // yields false either way.
        boolean flag = true;
        for (String per : permission) {
            if (ContextCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 查看哪一个权限被禁用了
     *
     * @return true 存在被拒绝过的权限
     */
    private boolean hasDenyPermiss(Context context, String... permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        boolean flag = false;
        for (String per : permission) {
            // True when the user denied this permission earlier without selecting don't ask again;
            // the cast throws ClassCastException for a non-Activity context.
            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, per);
            if (shouldShow) {
                flag = true;
                // Only the first such permission is reported; mListener must be set first, as both
                // checkPermission methods do.
                mListener.OnRefusedPermisson(per);
                break;
            }
        }

        return flag;
    }
}
