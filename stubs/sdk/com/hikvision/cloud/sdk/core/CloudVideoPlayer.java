// Stand-in for the Hikvision cloud open SDK (com.hikvision.cloud.sdk.core.CloudVideoPlayer): a
// player for one device serial and channel. Live view, playback and voice talk answer on the
// main thread through the listeners set at that time: they succeed when the SDK is initialised,
// the camera exists, an encrypted device was given its verify code (see CloudOpenSDK) and, for
// video, a surface is set. There is no stream:
// capture and local recording write a frame that names the camera and the time.
package com.hikvision.cloud.sdk.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Each start checks the SDK, camera, verify code and surface at once, then posts success or
 * failure to the main thread. A later stop or release cancels that pending answer, and a stop
 * answers only if a start came before it. Live view and playback share one session counter and
 * started flag, so stopping either also cancels a pending start of the other. Sound needs live
 * view or playback to be running, but capture and local recording need live view, not playback.
 */
public class CloudVideoPlayer {
    private static final int ERROR_NO_SURFACE = 10003;
    private static final int ERROR_NO_RECORD_FILE = 10004;
    private static final int[][] VIDEO_SIZES = {{640, 360}, {1280, 720}, {1920, 1080}, {2560, 1440}};

    private final String deviceSerial;
    private final int channelNo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final EZPlayer ezPlayer = new EZPlayer();
    private SurfaceHolder surfaceHolder;
    private CloudOpenSDKListener.OnRealPlayListener realPlayListener;
    private CloudOpenSDKListener.OnVoiceTalkListener voiceTalkListener;
    private CloudOpenSDKListener.OnBackPlayListener backPlayListener;
    /** Bumped by every stop, so an answer still pending for an earlier start is dropped. */
    private int session;
    private boolean videoStarted;
    private boolean playing;
    private boolean backPlaying;
    private boolean soundOpen;
    private boolean talking;
    private String recordPath;
    private String verifyCode;
    private OutputStream recordStream;

    public CloudVideoPlayer(String deviceSerial, int channelNo) {
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
    }

    /**
     * Nothing is drawn into this surface; it is only checked for being set, whereas the SDK's
     * player renders the video onto it.
     */
    public void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    public void setPlayVerifyCode(String code) {
        verifyCode = code;
    }

    public void setOnRealPlayListener(CloudOpenSDKListener.OnRealPlayListener listener) {
        realPlayListener = listener;
    }

    public void setOnVoicTalkListener(CloudOpenSDKListener.OnVoiceTalkListener listener) {
        voiceTalkListener = listener;
    }

    public void setOnBackPlayListener(CloudOpenSDKListener.OnBackPlayListener listener) {
        backPlayListener = listener;
    }

    public EZPlayer getEzPlayer() {
        return ezPlayer;
    }

    private int videoError() {
        int error = streamError();
        return error != 0 ? error : surfaceHolder == null ? ERROR_NO_SURFACE : 0;
    }

    private int streamError() {
        int error = CloudOpenSDK.getInstance().checkCamera(deviceSerial, channelNo);
        return error != 0 ? error : CloudOpenSDK.getInstance().checkVerifyCode(deviceSerial, verifyCode);
    }

    private static String describe(int error) {
        switch (error) {
            case CloudOpenSDK.ERROR_NOT_INIT:
                return "SDK未初始化";
            case ERROR_NO_SURFACE:
                return "未设置播放窗口";
            case ERROR_NO_RECORD_FILE:
                return "未选择录像文件";
            case CloudOpenSDK.ERROR_VERIFY_CODE_NEEDED:
                return "设备已加密，请输入验证码";
            case CloudOpenSDK.ERROR_VERIFY_CODE_WRONG:
                return "设备验证码错误";
            default:
                return "设备不存在";
        }
    }

    private int[] videoSize() {
        return VIDEO_SIZES[CloudOpenSDK.getInstance().getVideoLevel().getVideoLevel()];
    }

    public void startRealPlay() {
        final int error = videoError();
        final int current = ++session;
        videoStarted = true;
        mainHandler.post(() -> {
            if (current != session || realPlayListener == null) {
                return;
            }
            if (error != 0) {
                videoStarted = false;
                realPlayListener.onRealPlayFailed(error, "", describe(error), "");
            } else {
                playing = true;
                realPlayListener.onRealPlaySuccess();
                realPlayListener.onVideoSizeChanged(videoSize()[0], videoSize()[1]);
            }
        });
    }

    public void stopRealPlay() {
        boolean wasStarted = videoStarted;
        session++;
        videoStarted = false;
        playing = false;
        soundOpen = false;
        if (wasStarted) {
            mainHandler.post(() -> {
                if (realPlayListener != null) {
                    realPlayListener.onStopRealPlaySuccess();
                }
            });
        }
    }

    public void startPlayback(EZDeviceRecordFile file) {
        startPlayback(file != null);
    }

    public void startPlayback(EZCloudRecordFile file) {
        startPlayback(file != null);
    }

    private void startPlayback(boolean hasFile) {
        final int error = hasFile ? videoError() : ERROR_NO_RECORD_FILE;
        final int current = ++session;
        videoStarted = true;
        mainHandler.post(() -> {
            if (current != session || backPlayListener == null) {
                return;
            }
            if (error != 0) {
                videoStarted = false;
                backPlayListener.onBackPlayFailed(error, "", describe(error), "");
            } else {
                backPlaying = true;
                backPlayListener.onBackPlaySuccess();
                backPlayListener.onVideoSizeChanged(videoSize()[0], videoSize()[1]);
            }
        });
    }

    public void stopPlayback() {
        boolean wasStarted = videoStarted;
        session++;
        videoStarted = false;
        backPlaying = false;
        soundOpen = false;
        if (wasStarted) {
            mainHandler.post(() -> {
                if (backPlayListener != null) {
                    backPlayListener.onStopBackPlaySuccess();
                }
            });
        }
    }

    /**
     * Returns true while playback runs and a rate is given, but no speed changes, whereas the
     * SDK's player really speeds playback up.
     */
    public boolean setPlaybackRate(EZConstants.EZPlaybackRate rate) {
        if (!backPlaying || rate == null) {
            return false;
        }
        return true;
    }

    /** Sound can be opened only while video plays. */
    public boolean openSound() {
        soundOpen = playing || backPlaying;
        return soundOpen;
    }

    public boolean closeSound() {
        soundOpen = false;
        return true;
    }

    /** Called off the main thread by the app; the new level applies from the next start. */
    public boolean setVideoLevel(int videoLevel) {
        return CloudOpenSDK.getInstance().checkCamera(deviceSerial, channelNo) == 0
                && CloudOpenSDK.getInstance().setVideoLevel(videoLevel);
    }

    public void startVoiceTalk() {
        final int error = streamError();
        mainHandler.post(() -> {
            if (voiceTalkListener == null) {
                return;
            }
            if (error != 0) {
                voiceTalkListener.onVoiceTalkFail(error, "", describe(error), "");
            } else {
                talking = true;
                voiceTalkListener.onStartVoiceTalkSuccess();
            }
        });
    }

    public void stopVoiceTalk() {
        if (!talking) {
            return;
        }
        talking = false;
        mainHandler.post(() -> {
            if (voiceTalkListener != null) {
                voiceTalkListener.onStopVoiceTalkSuccess();
            }
        });
    }

    /** Half duplex: true while this side speaks, false while it listens. There is no sound to
     * carry either way. */
    public void setVoiceTalkStatus(boolean speaking) {
    }

    /** Saves the current frame as a JPEG under DCIM/Camera; its path, or null when not playing. */
    public String capturePicture() {
        if (!playing) {
            return null;
        }
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera/hik_capture_" + time + ".jpg");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            writeFrame(out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public boolean startLocalRecordWithFile(String path) {
        if (!playing || recordStream != null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            recordStream = new FileOutputStream(file);
        } catch (IOException e) {
            return false;
        }
        recordPath = path;
        return true;
    }

    /** Ends the recording and reports it to the EZPlayer's stream download callback. */
    public boolean stopLocalRecord() {
        if (recordStream == null) {
            return false;
        }
        boolean written;
        try {
            writeFrame(recordStream);
            recordStream.close();
            written = true;
        } catch (IOException e) {
            written = false;
        }
        recordStream = null;
        final boolean success = written;
        final String path = recordPath;
        final EZOpenSDKListener.EZStreamDownloadCallback callback = ezPlayer.getStreamDownloadCallback();
        if (callback != null) {
            mainHandler.post(() -> {
                if (success) {
                    callback.onSuccess(path);
                } else {
                    callback.onError(EZOpenSDKListener.EZStreamDownloadError.ERROR_EZSTREAM_DOWNLOAD_WRITE_FAILED);
                }
            });
        }
        return success;
    }

    private void writeFrame(OutputStream out) throws IOException {
        int[] size = videoSize();
        Bitmap frame = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size[1] / 12f);
        canvas.drawText(deviceSerial + " / " + channelNo, size[0] / 20f, size[1] / 3f, paint);
        canvas.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()),
                size[0] / 20f, size[1] / 2f, paint);
        boolean ok = frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        frame.recycle();
        if (!ok) {
            throw new IOException("frame not written");
        }
    }

    /** Stops everything without answering; the listeners are dropped. */
    public void release() {
        session++;
        videoStarted = playing = backPlaying = soundOpen = talking = false;
        if (recordStream != null) {
            try {
                recordStream.close();
            } catch (IOException ignored) {
            }
            recordStream = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        realPlayListener = null;
        voiceTalkListener = null;
        backPlayListener = null;
    }
}
