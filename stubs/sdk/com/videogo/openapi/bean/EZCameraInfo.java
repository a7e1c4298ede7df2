// Stand-in for the EZVIZ open SDK (com.videogo.openapi.bean.EZCameraInfo): one camera (channel)
// of a device, the video levels it offers and the one it streams at.
package com.videogo.openapi.bean;

import com.videogo.openapi.EZConstants;

import java.util.ArrayList;

public class EZCameraInfo {
    private final int cameraNo;
    private final ArrayList<EZVideoQualityInfo> videoQualityInfos;
    private final EZConstants.EZVideoLevel videoLevel;

    public EZCameraInfo(int cameraNo, ArrayList<EZVideoQualityInfo> videoQualityInfos, EZConstants.EZVideoLevel videoLevel) {
        this.cameraNo = cameraNo;
        this.videoQualityInfos = videoQualityInfos;
        this.videoLevel = videoLevel;
    }

    public int getCameraNo() {
        return cameraNo;
    }

    public ArrayList<EZVideoQualityInfo> getVideoQualityInfos() {
        return videoQualityInfos;
    }

    public EZConstants.EZVideoLevel getVideoLevel() {
        return videoLevel;
    }
}
