// Stand-in for the EZVIZ open SDK (com.videogo.openapi.EZOpenSDKListener): the callback of a
// local recording ("stream download").
package com.videogo.openapi;

public class EZOpenSDKListener {

    public interface EZStreamDownloadCallback {
        void onSuccess(String filePath);

        void onError(EZStreamDownloadError error);
    }

    public enum EZStreamDownloadError {
        ERROR_EZSTREAM_DOWNLOAD_WRITE_FAILED
    }
}
