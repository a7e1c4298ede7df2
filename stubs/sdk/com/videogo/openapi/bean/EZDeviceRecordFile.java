// Stand-in for the EZVIZ open SDK (com.videogo.openapi.bean.EZDeviceRecordFile): a recording on
// the device's storage, passed to CloudVideoPlayer.startPlayback.
package com.videogo.openapi.bean;

public class EZDeviceRecordFile {
}
