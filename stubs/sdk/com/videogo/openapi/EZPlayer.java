// Stand-in for the EZVIZ open SDK (com.videogo.openapi.EZPlayer): holds the callback that the
// stand-in CloudVideoPlayer answers when a local recording ends.
package com.videogo.openapi;

public class EZPlayer {
    private EZOpenSDKListener.EZStreamDownloadCallback streamDownloadCallback;

    public void setStreamDownloadCallback(EZOpenSDKListener.EZStreamDownloadCallback callback) {
        this.streamDownloadCallback = callback;
    }

    public EZOpenSDKListener.EZStreamDownloadCallback getStreamDownloadCallback() {
        return streamDownloadCallback;
    }
}
