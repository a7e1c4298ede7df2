// Stand-in for the Hikvision cloud open SDK (com.hikvision.cloud.sdk.core.CloudOpenSDKListener):
// the listeners CloudVideoPlayer reports live view, voice talk and playback through.
package com.hikvision.cloud.sdk.core;

public interface CloudOpenSDKListener {

    interface OnRealPlayListener {
        void onRealPlaySuccess();

        void onStopRealPlaySuccess();

        void onRealPlayFailed(int errorCode, String moduleCode, String description, String solution);

        void onVideoSizeChanged(int width, int height);
    }

    interface OnVoiceTalkListener {
        void onStartVoiceTalkSuccess();

        void onStopVoiceTalkSuccess();

        void onVoiceTalkFail(int errorCode, String moduleCode, String description, String solution);
    }

    interface OnBackPlayListener {
        void onBackPlaySuccess();

        void onStopBackPlaySuccess();

        void onVideoSizeChanged(int width, int height);

        void onBackPlayFailed(int errorCode, String moduleCode, String description, String solution);
    }
}
