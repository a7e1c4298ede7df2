// Stand-in for the EZVIZ open SDK (com.videogo.openapi.bean.EZCloudRecordFile): a recording in
// the cloud, passed to CloudVideoPlayer.startPlayback.
package com.videogo.openapi.bean;

public class EZCloudRecordFile {
}
