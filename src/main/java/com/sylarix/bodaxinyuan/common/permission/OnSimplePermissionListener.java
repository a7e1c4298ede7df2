/*
 * Permission listener that also receives the names of denied permissions after a request.
 */
package com.sylarix.bodaxinyuan.common.permission;

import java.util.List;

public interface OnSimplePermissionListener extends OnPermissionListener {

    void OnPermissionDenied(List<String> deniedList);
}
