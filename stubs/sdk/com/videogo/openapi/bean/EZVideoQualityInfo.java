// Stand-in for the EZVIZ open SDK (com.videogo.openapi.bean.EZVideoQualityInfo): one video level
// a camera offers.
package com.videogo.openapi.bean;

public class EZVideoQualityInfo {
    private final int videoLevel;

    public EZVideoQualityInfo(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    public int getVideoLevel() {
        return videoLevel;
    }
}
