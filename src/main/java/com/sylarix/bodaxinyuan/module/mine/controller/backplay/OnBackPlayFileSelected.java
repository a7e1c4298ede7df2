/*
 * Callbacks that BackPlayActivity implements: choosing a device or cloud recording starts its
 * playback, and choosing another day stops it.
 */
package com.sylarix.bodaxinyuan.module.mine.controller.backplay;

import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

/**
 * backplay file selected interface
 */

public interface OnBackPlayFileSelected {
    void onLocalBackFileSelected(EZDeviceRecordFile record);
    void onCloudBackFileSelected(EZCloudRecordFile file);
    void onSelectOtherDay();
}
