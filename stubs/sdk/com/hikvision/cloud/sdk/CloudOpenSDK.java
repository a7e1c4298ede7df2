// Stand-in for the Hikvision cloud open SDK (com.hikvision.cloud.sdk.CloudOpenSDK). There is no
// cloud behind it: init accepts any non-empty token, and every device serial stands for one
// camera device on channel 1 that offers the fluent, balanced and HD levels, full-duplex talk
// and no PTZ. The level last set through a player is kept (one for all devices). Devices listed in
// VERIFY_CODES have their video encrypted: they play only with the verify code on their label.
package com.hikvision.cloud.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZVideoQualityInfo;

import java.util.ArrayList;
import java.util.Collections;

public class CloudOpenSDK {
    public static final int ERROR_NOT_INIT = 10001;
    private static final int ERROR_NO_DEVICE = 10002;
    public static final int CAMERA_NO = 1;
    /** The device asks for its verify code (none given), or the code given is wrong. */
    public static final int ERROR_VERIFY_CODE_NEEDED = 400035;
    public static final int ERROR_VERIFY_CODE_WRONG = 400036;
    /** The encrypted devices of the stand-in cloud and their verify codes. */
    private static final java.util.Map<String, String> VERIFY_CODES = Collections.singletonMap("SN-V1-GATE", "HKGATE");
    private static final EZConstants.EZVideoLevel[] LEVELS = {EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET,
            EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED, EZConstants.EZVideoLevel.VIDEO_LEVEL_HD};
    private static final CloudOpenSDK INSTANCE = new CloudOpenSDK();

    private boolean logDebugMode;
    private String token;
    private EZConstants.EZVideoLevel videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED;

    public static CloudOpenSDK getInstance() {
        return INSTANCE;
    }

    public CloudOpenSDK setLogDebugMode(boolean debug) {
        logDebugMode = debug;
        return this;
    }

    public boolean isLogDebugMode() {
        return logDebugMode;
    }

    /** The stand-in keeps no local data cache, so there is nothing to encrypt. */
    public CloudOpenSDK setDataCacheEncrypt(boolean encrypt, String key) {
        return this;
    }

    public void init(Application application, String token, OnCommonCallBack callBack) {
        synchronized (this) {
            this.token = application == null || TextUtils.isEmpty(token) ? null : token;
        }
        if (this.token == null) {
            callBack.onFailed(new BaseException(application == null ? "application is null" : "token is empty", ERROR_NOT_INIT));
        } else {
            callBack.onSuccess();
        }
    }

    public synchronized boolean isInitialized() {
        return token != null;
    }

    public CloudVideoPlayer createPlayer(String deviceSerial, int channelNo) {
        return new CloudVideoPlayer(deviceSerial, channelNo);
    }

    /** 0 when the SDK can reach this camera, else the error code. */
    public int checkCamera(String deviceSerial, int channelNo) {
        if (!isInitialized()) {
            return ERROR_NOT_INIT;
        }
        return TextUtils.isEmpty(deviceSerial) || channelNo != CAMERA_NO ? ERROR_NO_DEVICE : 0;
    }

    /** 0 when the device's video may be opened with this verify code (null: none given). */
    public int checkVerifyCode(String deviceSerial, String verifyCode) {
        String code = VERIFY_CODES.get(deviceSerial);
        if (code == null) {
            return 0;
        }
        return verifyCode == null ? ERROR_VERIFY_CODE_NEEDED : code.equals(verifyCode) ? 0 : ERROR_VERIFY_CODE_WRONG;
    }

    public static EZDeviceInfo getEZDeviceInfo(String deviceSerial) throws BaseException {
        CloudOpenSDK sdk = getInstance();
        int error = sdk.checkCamera(deviceSerial, CAMERA_NO);
        if (error == ERROR_NOT_INIT) {
            throw new BaseException("SDK未初始化", error);
        } else if (error != 0) {
            throw new BaseException("设备不存在", error);
        }
        ArrayList<EZVideoQualityInfo> qualities = new ArrayList<>();
        for (EZConstants.EZVideoLevel level : LEVELS) {
            qualities.add(new EZVideoQualityInfo(level.getVideoLevel()));
        }
        EZCameraInfo camera = new EZCameraInfo(CAMERA_NO, qualities, sdk.getVideoLevel());
        return new EZDeviceInfo(EZConstants.EZTalkbackCapability.EZTalkbackFullDuplex, false,
                Collections.singletonList(camera));
    }

    public synchronized EZConstants.EZVideoLevel getVideoLevel() {
        return videoLevel;
    }

    /** Switches the camera's stream level; false if the camera does not offer it. */
    public synchronized boolean setVideoLevel(int level) {
        for (EZConstants.EZVideoLevel offered : LEVELS) {
            if (offered.getVideoLevel() == level) {
                videoLevel = offered;
                return true;
            }
        }
        return false;
    }
}
