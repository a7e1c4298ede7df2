package com.sylarix.bodaxinyuan.common.permission;

/**
 * 描述: 权限的监听
 */

public interface OnPermissionListener {


    //是否允许访问
    void OnPermissonResult(boolean accept);

    //是否已经拒绝过了
    void OnRefusedPermisson(String...permiss);
}
