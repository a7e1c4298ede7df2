/*
 * Runs a video intercom call for one device, using the JSON payload that arrives in the intent.
 * The payload supplies the device serial, the channel and a verification code. Once the surface
 * view exists, the device capabilities are fetched, and then two SDK players are created on the
 * same serial and channel: one draws live video and the other carries voice talk. SDK callbacks
 * set the play, sound, talk and record flags, and click handlers read them to refuse repeated
 * actions. Starting a talk closes the live sound, and stopping it reopens the sound. When the
 * surface is destroyed, playback stops and the playing state is saved so the next surface can
 * resume it.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.util.LogUtils;
import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.Gloabals;
import com.sylarix.bodaxinyuan.common.permission.DefaultPermissHelper;
import com.sylarix.bodaxinyuan.common.permission.OnPermissionListener;
import com.sylarix.bodaxinyuan.common.view.TalkView;
import com.sylarix.bodaxinyuan.common.view.TitleBarActivity;
import com.sylarix.bodaxinyuan.common.view.TitleView;
import com.sylarix.bodaxinyuan.module.mine.bean.DeviceInfoResponse;
import com.sylarix.bodaxinyuan.module.mine.module.OpenDoorModule2;
import com.sylarix.bodaxinyuan.utils.DisplayUtil;
import com.sylarix.bodaxinyuan.utils.IntentUtil;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.LogUtil;
import com.sylarix.bodaxinyuan.utils.RxUtils;
import com.sylarix.bodaxinyuan.utils.ScreenOrientationHelper;
import com.sylarix.bodaxinyuan.utils.ToastUtil;
import com.sylarix.bodaxinyuan.webview.BrowserActivity;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZVideoQualityInfo;
import com.videogo.widget.CheckTextButton;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述：直播Activity<br>
 */
public class HaikangRealPlayActivity2 extends TitleBarActivity implements View.OnClickListener {
    /**
     * True only after startLocalRecordWithFile reported success; cleared by the record-stop button
     * or by stopPlay.
     */
    private boolean isRecordOpenStatus;
    /**
     * Set true in onRealPlaySuccess and false on stop success or play failure; capture and the
     * play start/stop buttons check it, and surfaceDestroyed copies it into isOldPlaying.
     */
    private boolean isPlayOpenStatus;
    /**
     * Follows whether the live player's sound is on; the voice-talk callbacks turn it off while
     * talking and back on afterwards.
     */
    private boolean isSoundOpenStatus;
    /**
     * Written by the voice-talk callbacks: true after a talk starts, false after it stops.
     */
    private boolean isTalkOpenStatus;
    /**
     * The three call icons below get new bitmaps from the play and talk callbacks, so their images
     * show which action is currently available.
     */
    private ImageView iv_start_call;
    private ImageView iv_close_call;
    private ImageView iv_open_door;

    private static final String TAG = "HaikangRealPlayActivity2";

    /**
     * Live-view player drawn into mSurfaceView; startPlay replaces it on every call, so never keep
     * a reference to it across a restart.
     */
    private CloudVideoPlayer mRealPlayer;
    /**
     * Second player on the same serial and channel, used only for voice talk; it gets the same
     * verification code as mRealPlayer when isEncry is set.
     */
    private CloudVideoPlayer mTalkPlayer;

    /**
     * Verification-code prompt, built once in initView and shown from onRealPlayFailed when the
     * error code is one of the two values checked there.
     */
    private AlertDialog mVerifyCodeAlertDialog;

    /**
     * Subscription of the device-info fetch; disposed after its terminal event and in onDestroy.
     */
    private Disposable mPlayerDeviceInfoDisposable;
    /**
     * Subscription of the last quality change; a new change overwrites the field.
     */
    private Disposable mPlayerLevelSettingDisposable;

    /**
     * 播放画面控制相关控件
     */
    private ScrollView mPlayerControlArea;
    /**
     * Player container: rotation resizes it, and the half-duplex popup is anchored below it and
     * sized from its height.
     */
    private RelativeLayout mPlayerAreaRl;
    /**
     * Its holder callback drives playback start and stop, replaced players are released through
     * posts to it, and a non-null value tells initPage that setup has already run.
     */
    private SurfaceView mSurfaceView;
    /**
     * Visible from startPlay until the play either succeeds or fails.
     */
    private ProgressBar mProgressBar;
    /**
     * Hidden while a play is starting or running; shown again by onStopRealPlaySuccess so the user
     * can restart.
     */
    private RelativeLayout mPlayerPlayLargeBtn;
    private ImageView mPlayerSoundBtn;
    /**
     * Passed to ScreenOrientationHelper, which uses it to switch between landscape and portrait.
     */
    private CheckTextButton mPlayerFullScreenBtn;
    private ImageView mPlayerStopBtn;
    /**
     * Hidden whenever playback stops successfully.
     */
    private LinearLayout mPlayerControlLl;

    /**
     * Press-to-talk popup; null whenever it is not showing, because hideHalfVideoTalkPopupWindow
     * clears it.
     */
    private PopupWindow mHalfVideoTlakPopupWindow;


    /**
     * 对讲相关控件
     */
    private TextView mTalkStatusTv;
    /**
     * Talk start/stop buttons; setListener routes them to onClick, although onClick has no case
     * for their ids.
     */
    private Button mTalkStartBtn;
    private Button mTalkStopBtn;
    /**
     * Gets onClick as its listener; onClick has no case for its id.
     */
    private Button realplay_id_talk_openDoor;

    /**
     * Info from the last successful device fetch; null until getDeviceInfo emits.
     */
    private EZDeviceInfo mDeviceInfo;

    // 设备序列号
    private String mDeviceSerial = "";
    // 通道号
    private int mChannelNo = 1;
    /**
     * Whether new players get Gloabals.VERIFY_CODE. It starts false and becomes true once a code
     * is confirmed in the dialog, after which every startPlay call passes it along.
     */
    private boolean isEncry=false;

    /**
     * Null until device info arrives, and then neither duplex branch in openFaceTalk matches, so a
     * call attempt before that only shows the "not supported" toast.
     */
    private EZConstants.EZTalkbackCapability mTalkAbility;
    /**
     * Quality levels of the camera whose number equals mChannelNo; while null, containVideoLevel
     * rejects every level.
     */
    private ArrayList<EZVideoQualityInfo> mVideoQualityList;

    /**
     * Set from device info; only read by the PTZ button, which just shows a toast when it is
     * false.
     */
    private boolean isSupportPTZ;
    /**
     * Starts at the fluent level, is overwritten by the matching camera's level when device info
     * arrives, and then by each successful quality change.
     */
    private int mCurrentlevelQuality = EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel();

    /**
     * Shared by all permission checks on this screen; onRequestPermissionsResult forwards the
     * system answer to it.
     */
    private DefaultPermissHelper mPermissHelper;
    /**
     * Parsed notification payload; onCreate reads the command type, serial, code and channel from
     * it.
     */
    private NotificationExtrasBean notificationExtrasBean;

    @Override
    protected void setActivityTitle(TitleView titleView) {
        titleView.setActivityTitle("可视化对讲");
    }

    /*
 * 横竖屏切换助手类
 */
    private ScreenOrientationHelper mScreenOrientationHelper = null;

    /**
     * The first surfaceCreated fetches device info (which then starts play); later ones only
     * resume playback that was running before.
     */
    private boolean isHolderFirstCreated = true;

    /**
     * Snapshot of isPlayOpenStatus taken in surfaceDestroyed and read on the next surfaceCreated.
     */
    private boolean isOldPlaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hik_realplay2);
        // getExtras() must be non-null here and must carry the "notificationExtras" JSON,
        // otherwise the lines below fail on null.
        String mNotificationExtras=getIntent().getExtras().getString("notificationExtras");
        Log.e("TAG1111111111", "onCreate");
        notificationExtrasBean=JsonUtil.fromJson(mNotificationExtras,NotificationExtrasBean.class);
        // A "cancel" or "hangUp" command closes the screen; finish() does not return from
        // onCreate, so the setup below still runs for these commands.
        if (TextUtils.equals(notificationExtrasBean.getCmdType(),"cancel")||TextUtils.equals(notificationExtrasBean.getCmdType(),"hangUp")) {
            finish();
        }
        mDeviceSerial = notificationExtrasBean.getDeviceSerial();
        // Stored in a shared static: the dialog prefill and setPlayVerifyCode in startPlay both
        // read it from there.
        Gloabals.VERIFY_CODE=notificationExtrasBean.getVerificationCode();
        Log.e("TAG", "onCreate: "+mDeviceSerial);
        // An empty channel keeps the default 1; a value like "2" gives channel 2, and non-numeric
        // text makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(notificationExtrasBean.getChannelNo())) {
            mChannelNo = Integer.parseInt(notificationExtrasBean.getChannelNo());
        }
        Log.e("TAG1", "onCreate: "+mChannelNo);
        mPermissHelper = new DefaultPermissHelper();
        mPermissHelper.setFullCheck(true);

        // If permission is granted, the cloud SDK is initialized, and its onSuccess runs initPage
        // too. initPage is also called below regardless of the permission result; only the first
        // call sets the page up.
        mPermissHelper.checkPermission(this, new OnPermissionListener() {
            @Override
            public void OnPermissonResult(boolean result) {
                if (result) {
                    initHKYunMou();//初始化海康云眸
                    initPage();
                } else {
                    ToastUtil.show(HaikangRealPlayActivity2.this, getString(R.string.request_camera_hint));
                }
            }

            @Override
            public void OnRefusedPermisson(String... permission) {

            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        initPage();
    }

    /**
     * Order matters: initView creates the views that setListener and initPlayer use, and
     * initPlayer registers the surface callback that later fetches device info and starts play.
     */
    private void initPage() {
        // Set up once: a second run would add another surface callback and start more players.
        if (mSurfaceView != null) return;
        initView();
        setListener();
        initPlayer();
    }

    /**
     * Configures the SDK singleton and initializes it with the application context and
     * Gloabals.HK_TOKEN; success calls initPage again, which does nothing if setup has already
     * run.
     */
    private void initHKYunMou() {
        CloudOpenSDK.getInstance()
                .setLogDebugMode(false)
                // 开启数据缓存加密
                .setDataCacheEncrypt(true, "YOUR_CACHE_ENCRYPT_KEY")
                .init(MyApplication.getInstance(), Gloabals.HK_TOKEN, new OnCommonCallBack() {

                    @Override
                    public void onSuccess() {
                        LogUtil.i("AppApplication", "initHKYunMou,初始化成功");
                        initPage();
                    }

                    @Override
                    public void onFailed(Exception error) {
                        // A failed init is only logged; the page stays set up, and nothing here
                        // retries.
                        LogUtil.i("AppApplication", "initHKYunMou,初始化失败");
                    }
                });
    }

    /**
     * 控件初始化
     */
    private void initView() {
        // The three call icons go to onClick: hang up, open door and start talk.
        iv_start_call = findViewById(R.id.iv_start_call);
        iv_start_call.setOnClickListener(this);
        iv_close_call = findViewById(R.id.iv_close_call);
        iv_close_call.setOnClickListener(this);
        iv_open_door = findViewById(R.id.iv_open_door);
        iv_open_door.setOnClickListener(this);


        mPlayerControlArea = findViewById(R.id.realplay_player_control_area);

        mPlayerAreaRl = findViewById(R.id.realplay_player_area);

        mSurfaceView = findViewById(R.id.realplay_id_surface_v);
        mProgressBar = findViewById(R.id.realplay_id_pb);

        mPlayerPlayLargeBtn = findViewById(R.id.player_play_btn);
        // 声音
        mPlayerSoundBtn = findViewById(R.id.play_sound_btn);

        // 全屏
        mPlayerFullScreenBtn = findViewById(R.id.fullscreen_button);
        // onRealPlaySuccess enables sensor rotation through this helper, and onBackPressed uses it
        // to return to portrait.
        mScreenOrientationHelper = new ScreenOrientationHelper(this, mPlayerFullScreenBtn);

        mPlayerStopBtn = findViewById(R.id.play_stop_btn);
        mPlayerControlLl = findViewById(R.id.play_control_bar);

        mTalkStatusTv = findViewById(R.id.realplay_id_talk_status);
        mTalkStartBtn = findViewById(R.id.realplay_id_talk_start_btn);
        mTalkStopBtn = findViewById(R.id.realplay_id_talk_stop_btn);
        realplay_id_talk_openDoor = findViewById(R.id.realplay_id_talk_openDoor);
        realplay_id_talk_openDoor.setOnClickListener(this);

        // The dialog view is inflated once, so its text is prefilled with the code known at this
        // point, which comes from the payload read in onCreate.
        View view = LayoutInflater.from(this).inflate(R.layout.item_edit_view, null);
        EditText inputEt = view.findViewById(R.id.input_id_et);
        inputEt.setText(Gloabals.VERIFY_CODE);

        mVerifyCodeAlertDialog = new AlertDialog.Builder(this)
                .setTitle("设备验证码")   //设置对话框标题
                .setIcon(R.mipmap.ic_launcher)         //设置对话框图标
                .setView(view)
                .setPositiveButton("确定", (dialog, whichButton) -> { //设置确定按钮
                    // A non-empty trimmed code is stored in Gloabals.VERIFY_CODE, isEncry is
                    // switched on, and new players are created with that code; empty input only
                    // shows a toast and starts nothing.
                    String verifyCode = inputEt.getText().toString().trim();
                    if (verifyCode != null && verifyCode.length() > 0) {
                        Gloabals.VERIFY_CODE = verifyCode;
                        //加密
                        isEncry=true;
                        startPlay(true);
                        mVerifyCodeAlertDialog.dismiss();
                    } else {
                        ToastUtil.show(this, "请输入设备验证码");
                    }
                })                    //设置取消按钮
                .setNegativeButton("取消", (dialog, whichButton) -> {
                    mVerifyCodeAlertDialog.dismiss();

                })
                .create();
        // Tapping outside does not close the prompt, so it closes through one of its buttons.
        mVerifyCodeAlertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Registers the large play button and the talk start/stop buttons; the call icons and the
     * open-door button were registered in initView.
     */
    private void setListener() {
        mPlayerPlayLargeBtn.setOnClickListener(this);
        mTalkStartBtn.setOnClickListener(this);
        mTalkStopBtn.setOnClickListener(this);
    }

    /**
     * 权限检测回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system's answer to mPermissHelper, which issued the request in
        // checkPermission and holds the listener waiting for it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPermissHelper.handlePermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_call:
                // The status text reads "开启" only after onStartVoiceTalkSuccess, so it marks a
                // running talk; stopping leads to onStopVoiceTalkSuccess, which updates the label
                // and icons.
                if (TextUtils.equals(mTalkStatusTv.getText().toString(), "开启")) {
                    mTalkPlayer.stopVoiceTalk();
                } else {
                    toast("尚未开启");
                }
                break;
            case R.id.iv_open_door:
                // Uses the serial from the payload; openDoor decides between the browser page and
                // the door module.
                openDoor(mDeviceSerial);
                break;
            case R.id.iv_start_call:
                // Talk needs RECORD_AUDIO, so the check runs each time the button is pressed, and
                // the talk starts only if it is granted.
                mPermissHelper.checkPermission(this, new OnPermissionListener() {
                    @Override
                    public void OnPermissonResult(boolean result) {
                        if (result) {
                            openFaceTalk();
                        } else {
                            toast("对讲开启失败，拒绝权限，等待下次询问哦");
                        }
                    }

                    @Override
                    public void OnRefusedPermisson(String... permission) {

                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
                break;
            case R.id.player_play_btn:
                // Restarts with the current isEncry without checking isPlayOpenStatus; startPlay
                // replaces any existing players.
                startPlay(isEncry);
                toast("开始预览");
                break;

            case R.id.realplay_id_capture_btn:
                // A capture is possible only while the live view is playing.
                if (!isPlayOpenStatus) return;
                mRealPlayer.capturePicture();
                break;
            case R.id.realplay_id_level_balanced_btn:
                // Each quality button first checks the camera's supported list, then calls
                // setVideoLevel, which also skips the level that is already active.
                if (!containVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel())) {
                    toast("该设备不支持切均衡清晰度");
                    return;
                }
                setVideoLevel("均衡", EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel());
                break;
            case R.id.realplay_id_level_flunet_btn:
                if (!containVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel())) {
                    toast("该设备不支持切流畅清晰度");
                    return;
                }
                setVideoLevel("流畅", EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel());
                break;
            case R.id.realplay_id_level_hd_btn:
                if (!containVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel())) {
                    toast("该设备不支持切高清清晰度");
                    return;
                }
                setVideoLevel("高清", EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel());
                break;
            case R.id.realplay_id_level_superclear_btn:
                if (!containVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel())) {
                    toast("该设备不支持切超清清晰度");
                    return;
                }
                setVideoLevel("超清", EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel());
                break;
            case R.id.realplay_id_play_start_btn:
                // Start and stop use isPlayOpenStatus, which the SDK callbacks set, to refuse
                // repeated presses.
                if (!isPlayOpenStatus) {
                    startPlay(isEncry);
                    toast("开始预览");
                } else {
                    toast("预览已开启，请勿重复操作");
                }
                break;
            case R.id.realplay_id_play_stop_btn:
                if (isPlayOpenStatus) {
                    stopPlay();
                    toast(" 停止预览");
                } else {
                    toast("预览已关闭，请勿重复操作");
                }
                break;
            case R.id.realplay_id_ptz_btn:
                // Only the unsupported case does anything; a supported device gets no action from
                // this button.
                if (!isSupportPTZ) {
                    ToastUtil.show(this, "该设备不支持云台操作");
                }
                break;
            case R.id.realplay_id_record_start_btn:
                // Recording writes to external storage, so both permissions are checked before
                // openRecordVideo runs.
                mPermissHelper.checkPermission(this, new OnPermissionListener() {
                    @Override
                    public void OnPermissonResult(boolean result) {
                        if (result) {
                            openRecordVideo();
                        } else {
                            toast("录制开启失败，拒绝权限，等待下次询问哦");
                        }
                    }

                    @Override
                    public void OnRefusedPermisson(String... permission) {

                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
                break;
            case R.id.realplay_id_record_stop_btn:
                if (isRecordOpenStatus) {
                    // The flag is cleared only when the SDK reports that it stopped, so a failed
                    // stop can be tried again.
                    boolean stopRet = mRealPlayer.stopLocalRecord();
                    if (stopRet) {
                        isRecordOpenStatus = false;
                        toast("录制关闭成功");
                    } else {

                        toast("录制关闭失败");
                    }
                } else {
                    toast("录制已关闭，请勿重复操作");
                }
                break;
            case R.id.realplay_id_sound_start_btn:
                // The sound buttons change the flag and icon only when the SDK call returns true.
                if (!isSoundOpenStatus) {
                    boolean openRet = mRealPlayer.openSound();
                    if (openRet) {
                        isSoundOpenStatus = true;
                        toast("声音开启成功");
                        mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_selector);

                    } else {
                        toast("声音开启失败");
                    }
                } else {
                    toast("声音已开启，请勿重复操作");
                }
                break;
            case R.id.realplay_id_sound_stop_btn:
                if (isSoundOpenStatus) {
                    boolean closeRet = mRealPlayer.closeSound();
                    if (closeRet) {
                        isSoundOpenStatus = false;
                        toast("声音关闭成功");
                        mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_off_selector);
                    } else {
                        toast("声音关闭失败");
                    }
                } else {
                    toast("声音已关闭，请勿重复操作");
                }
                break;
        }
    }

    /**
     * The parameter shadows the field. Only null leads to the browser page; any other value,
     * including an empty string, goes to OpenDoorModule2.setOpenDoor.
     */
    private void openDoor(String mDeviceSerial) {
        if (mDeviceSerial == null) {
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("web_url", "https://portal.example/fkyy/NotOpen.html");
            intent.putExtra("web_title", "暂无权限");
            IntentUtil.startNewActivityWithData(this, intent);
        } else {
            DeviceInfoResponse deviceInfoResponse = new DeviceInfoResponse();
            OpenDoorModule2 module = new OpenDoorModule2(this, true);
            module.setOpenDoor(mDeviceSerial);
        }
    }

    /**
     * 开始录制
     */
    private void openRecordVideo() {
        // Starts at most one recording; the flag blocks a second start until a stop clears it.
        if (!isRecordOpenStatus) {

            // 将视频保存至 DCIM/Camera 目录
            String filename = String.format("hik_%s.mp4", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/" + filename;
            // startLocalRecordWithFile returns a success flag, and isRecordOpenStatus is set only
            // when it is true.
            boolean isRecordSuccess = mRealPlayer.startLocalRecordWithFile(filePath);

            if (isRecordSuccess) {
                isRecordOpenStatus = true;
                toast("开启成功，开始录制");

                // The download callback is attached to the underlying player of the current
                // mRealPlayer, so a startPlay that replaces the player drops it.
                mRealPlayer.getEzPlayer().setStreamDownloadCallback(new EZOpenSDKListener.EZStreamDownloadCallback() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.deBug("ThreadId: " + Thread.currentThread().getId());
                        LogUtils.deBug("StreamDownload onSuccess");
                        toast("录制成功");
                    }

                    @Override
                    public void onError(EZOpenSDKListener.EZStreamDownloadError ezStreamDownloadError) {
                        toast("录制失败");
                        LogUtils.deBug("StreamDownload onError");
                    }
                });
            } else {
                toast("录制开启失败");
            }
        } else {
            toast("录制已开启，请勿重复操作");
        }
    }

    private void toast(String string) {
        ToastUtil.show(this, string);
    }

    /**
     * 是否包含该视频清晰度
     *
     * @param checkVideoQuality 待检测的视频清晰度类型
     * @return 如果视频清晰度列表包含整个类型，则返回true，否则返回false
     */
    private boolean containVideoLevel(int checkVideoQuality) {

        // Null means device info has not arrived or no camera matched mChannelNo; every level is
        // then reported as unsupported.
        if (mVideoQualityList == null) return false;

        // Linear scan: for a list holding fluent and HD, checking HD returns true and checking
        // superclear falls through to false.
        for (EZVideoQualityInfo ezVideoQualityInfo : mVideoQualityList) {
            if (checkVideoQuality == ezVideoQualityInfo.getVideoLevel()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 设置视频清晰度
     *
     * @param levelName
     * @param levelValue
     */
    private void setVideoLevel(final String levelName, final int levelValue) {
        // Guards against reapplying the active level: if the current level is fluent, pressing
        // fluent only shows a toast.
        if (mCurrentlevelQuality == levelValue) {
            toast(String.format("当前清晰度已是%s，请勿重复操作", levelName));
            return;
        }

        // The SDK call runs inside the Observable, and its Boolean is delivered through
        // RxUtils.io2Main() to onNext.
        mPlayerLevelSettingDisposable = Observable.create((ObservableEmitter<Boolean> subscriber) -> {
            Boolean result = mRealPlayer.setVideoLevel(levelValue);
            subscriber.onNext(result);
            subscriber.onComplete();
        }).compose(RxUtils.io2Main()).subscribeWith(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                String tip = "";
                if (result) {
                    // On success the level is recorded, and the stream is stopped and started
                    // again with new players; for example, fluent to HD leaves
                    // mCurrentlevelQuality at HD.
                    mCurrentlevelQuality = levelValue;
                    tip = String.format("设置清晰度(%s)成功", levelName);
                    stopPlay();
                    startPlay(isEncry);
                } else {
                    tip = String.format("设置清晰度(%s)失败", levelName);
                }
                toast(tip);
            }

            @Override
            public void onError(Throwable e) {
                // Disposing after the terminal event makes isDisposed() true, so the check in
                // onDestroy skips this subscription.
                if (mPlayerLevelSettingDisposable != null && !mPlayerLevelSettingDisposable.isDisposed()) {
                    mPlayerLevelSettingDisposable.dispose();
                }
            }

            @Override
            public void onComplete() {
                if (mPlayerLevelSettingDisposable != null && !mPlayerLevelSettingDisposable.isDisposed()) {
                    mPlayerLevelSettingDisposable.dispose();
                }
            }
        });
    }

    /**
     * Full duplex starts talking at once on mTalkPlayer; half duplex opens the press-to-talk
     * popup; any other value, including null before device info arrives, shows "not supported".
     */
    private void openFaceTalk() {
        if (mTalkAbility == EZConstants.EZTalkbackCapability.EZTalkbackFullDuplex) {
            if (mTalkPlayer == null) return;
            mTalkPlayer.setOnVoicTalkListener(onVoiceTalkListener);
            mTalkPlayer.startVoiceTalk();
        } else if (mTalkAbility == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {
            // Press-to-talk needs the talk player as well.
            if (mTalkPlayer == null) return;
            showHalfVideoTalkPopupWindow();
        } else {
            ToastUtil.show(this, "该设备不支持对讲功能");
        }
    }

    /**
     * Press and release on the popup's TalkView start and stop the talk player; close only
     * dismisses the popup.
     */
    private TalkView.OnHalfTalkLsn onHalfTalkTouchListener = new TalkView.OnHalfTalkLsn() {
        @Override
        public void onDown() {

            // The listener is set again on each press because startPlay may have replaced
            // mTalkPlayer since the popup opened.
            mTalkPlayer.setOnVoicTalkListener(onVoiceTalkListener);
            mTalkPlayer.startVoiceTalk();
        }

        @Override
        public void onUp() {
            mTalkPlayer.stopVoiceTalk();
            // The talk status flag and label are reset on release, without waiting for the stop
            // callback; onStartVoiceTalkSuccess sets the flag back to true for half duplex.
            mTalkPlayer.setVoiceTalkStatus(false);
            mTalkStatusTv.setText("关闭");
        }

        @Override
        public void close() {
            hideHalfVideoTalkPopupWindow();
        }
    };

    /**
     * 显示半双工对讲
     */
    private void showHalfVideoTalkPopupWindow() {

        // The popup is hidden and nulled first, so the null check below always passes and a fresh
        // popup is built each time this method runs.
        hideHalfVideoTalkPopupWindow();


        if (mHalfVideoTlakPopupWindow == null) {
            final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View halfVideoTalkView = inflater.inflate(R.layout.pop_half_video_talk, null, true);
            TalkView talkButton = halfVideoTalkView.findViewById(R.id.half_talk_btn);
            talkButton.setOnHalfTalkLsn(onHalfTalkTouchListener);

            // The height is the screen height minus the title bar and player area, for example
            // 1920 - (150 + 600) = 1170 pixels, so the popup fills the space below the video.
            final int height = DisplayUtil.getHeight(this) - (getTitleView().getHeight() + mPlayerAreaRl.getHeight());
            mHalfVideoTlakPopupWindow = new PopupWindow(halfVideoTalkView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);

            mHalfVideoTlakPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mHalfVideoTlakPopupWindow.setAnimationStyle(R.style.popwindowUpAnim);
            mHalfVideoTlakPopupWindow.setFocusable(true);
            mHalfVideoTlakPopupWindow.setOutsideTouchable(false);
            mHalfVideoTlakPopupWindow.showAsDropDown(mPlayerAreaRl);
            // Whatever way the popup closes, this listener routes through
            // hideHalfVideoTalkPopupWindow so the field goes back to null.
            mHalfVideoTlakPopupWindow.setOnDismissListener(() -> hideHalfVideoTalkPopupWindow());
        }

        mHalfVideoTlakPopupWindow.update();
    }

    /**
     * 半双工影藏
     */
    private void hideHalfVideoTalkPopupWindow() {
        // Both dismissing and nulling are needed, because showHalfVideoTalkPopupWindow relies on a
        // null field to build a new popup.
        if (mHalfVideoTlakPopupWindow != null) {
            mHalfVideoTlakPopupWindow.dismiss();
            mHalfVideoTlakPopupWindow = null;
        }
    }


    /**
     * Shared by the full-duplex and half-duplex paths; its callbacks change the talk and sound
     * flags, the status label and the call icons.
     */
    private CloudOpenSDKListener.OnVoiceTalkListener onVoiceTalkListener = new CloudOpenSDKListener.OnVoiceTalkListener() {
        @Override
        public void onStartVoiceTalkSuccess() {
            LogUtil.i(TAG, "onStartVoiceTalkSuccess,");
            isTalkOpenStatus = true;
            // The live sound is closed for the duration of the talk; onStopVoiceTalkSuccess
            // reopens it.
            if (isSoundOpenStatus) {
                isSoundOpenStatus = false;
                mRealPlayer.closeSound();
            }
            mTalkStatusTv.setText("开启");
            iv_start_call.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_call_unable));
            iv_close_call.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_disconnect_call));
            iv_open_door.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_open_door2));
            if (mTalkAbility == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {
                mTalkPlayer.setVoiceTalkStatus(true);
            }
        }

        @Override
        public void onStopVoiceTalkSuccess() {
            LogUtil.i(TAG, "onStopVoiceTalkSuccess,");
            isTalkOpenStatus = false;
            mTalkStatusTv.setText("关闭");
            iv_start_call.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_call_enable));
            iv_close_call.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_call_unable));
            iv_open_door.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_open_door2));
            // Sound is reopened whenever it is off after a talk, even if it was off before the
            // talk began.
            if (!isSoundOpenStatus) {
                isSoundOpenStatus = true;
                mRealPlayer.openSound();
            }
        }

        @Override
        public void onVoiceTalkFail(
                int errorCode,
                String moduleCode,
                String errorMsg,
                String description
        ) {
            // A failure only shows the SDK message; flags, label and icons keep their previous
            // values.
            ToastUtil.show(HaikangRealPlayActivity2.this, errorMsg);
        }
    };


    private void initPlayer() {
        // The surface lifecycle drives playback: the first creation loads device info, later ones
        // resume play, and destruction stops it.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                                                 @Override
                                                 public void surfaceCreated(SurfaceHolder surfaceHolder) {
                                                     LogUtil.i(TAG, "surfaceCreated," + "isHolderFirstCreated:" + isHolderFirstCreated + ",isOldPlaying:" + isOldPlaying);
                                                     if (isHolderFirstCreated) {
                                                         isHolderFirstCreated = false;
                                                         getDeviceInfo();
                                                     } else {
                                                         if (isOldPlaying) {
                                                             // Resumes only if a play was running when the
                                                             // surface went away; a stream the user had stopped
                                                             // stays stopped.
                                                             startPlay(isEncry);
                                                         }
                                                     }

                                                 }

                                                 @Override
                                                 public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                                                     LogUtil.i(TAG, "surfaceChanged");
                                                 }

                                                 @Override
                                                 public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                                                     LogUtil.i(TAG, "surfaceDestroyed");
                                                     // The state must be saved before stopPlay runs,
                                                     // because the stop callback will clear
                                                     // isPlayOpenStatus.
                                                     isOldPlaying = isPlayOpenStatus;
                                                     stopPlay();
                                                 }
                                             }
        );
    }

    private void getDeviceInfo() {
        mPlayerDeviceInfoDisposable = Observable.create((ObservableEmitter<EZDeviceInfo> subscriber) -> {
            // A blocking SDK lookup by serial; a null result is signalled as a plain Throwable,
            // which is not a BaseException, so no toast appears for it.
            EZDeviceInfo ezDeviceInfo = CloudOpenSDK.getEZDeviceInfo(mDeviceSerial);
            if (ezDeviceInfo != null) {
                subscriber.onNext(ezDeviceInfo);
            } else {
                subscriber.onError(new Throwable());
            }
            // After onError the emitter ignores this onComplete, so only one terminal callback
            // runs.
            subscriber.onComplete();
        }).compose(RxUtils.io2Main()).subscribeWith(new DisposableObserver<EZDeviceInfo>() {
            @Override
            public void onNext(EZDeviceInfo ezDeviceInfo) {
                mDeviceInfo = ezDeviceInfo;
                // Talk ability and PTZ support come from the device as a whole; quality data comes
                // from the camera that matches the channel below.
                mTalkAbility = mDeviceInfo.isSupportTalk();
                isSupportPTZ = mDeviceInfo.isSupportPTZ();

                List<EZCameraInfo> cameraInfos = mDeviceInfo.getCameraInfoList();
                // A null camera list returns before startPlay, so no playback starts for that
                // device.
                if (cameraInfos == null) return;
                for (EZCameraInfo info : cameraInfos) {
                    // With mChannelNo 1, only the camera numbered 1 sets the quality list and
                    // level; if none matches, both keep their earlier values.
                    if (info.getCameraNo() == mChannelNo) {
                        mVideoQualityList = info.getVideoQualityInfos();
                        mCurrentlevelQuality = info.getVideoLevel().getVideoLevel();
                    }

                }
                LogUtil.i(TAG, "getDeviceInfo,onNext");

                //开启播放
                startPlay(isEncry);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "getDeviceInfo,onError");
                // Only SDK exceptions show their message to the user; every error is logged.
                if (e instanceof BaseException) {
                    ToastUtil.show(HaikangRealPlayActivity2.this, e.getMessage());
                }
                if (mPlayerDeviceInfoDisposable != null && !mPlayerDeviceInfoDisposable.isDisposed()) {
                    mPlayerDeviceInfoDisposable.dispose();
                }
            }

            @Override
            public void onComplete() {
                LogUtil.i(TAG, "getDeviceInfo,onComplete");
                if (mPlayerDeviceInfoDisposable != null && !mPlayerDeviceInfoDisposable.isDisposed()) {
                    mPlayerDeviceInfoDisposable.dispose();
                }
            }
        });
    }


    /**
     * Each call creates a new live player and a new talk player and replaces both fields. The
     * replaced ones are released once the answers to their stop, already posted, have come.
     * Listeners and the verification code are set again on the new instances, so every restart has
     * to go through this method.
     */
    private void startPlay(boolean isEncry) {
        if (mRealPlayer != null) {
            mSurfaceView.post(mRealPlayer::release);
            mSurfaceView.post(mTalkPlayer::release);
        }
        //开启播放
        mRealPlayer = CloudOpenSDK.getInstance().createPlayer(mDeviceSerial, mChannelNo);
        mRealPlayer.setSurfaceHolder(mSurfaceView.getHolder());
        mTalkPlayer = CloudOpenSDK.getInstance().createPlayer(mDeviceSerial, mChannelNo);
        mTalkPlayer.setOnVoicTalkListener(onVoiceTalkListener);
        // Without isEncry the players get no code; a failure with one of the codes checked in
        // onRealPlayFailed then opens the prompt, whose confirm sets isEncry and restarts.
        if (isEncry) {
            mRealPlayer.setPlayVerifyCode(Gloabals.VERIFY_CODE);
            mTalkPlayer.setPlayVerifyCode(Gloabals.VERIFY_CODE);
        }
        // 关闭声音
        mRealPlayer.closeSound();

        //开始播放
        mRealPlayer.startRealPlay();

        // The progress bar stays visible until onRealPlaySuccess or onRealPlayFailed hides it.
        mPlayerPlayLargeBtn.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);

        mRealPlayer.setOnRealPlayListener(new CloudOpenSDKListener.OnRealPlayListener() {
            @Override
            public void onVideoSizeChanged(int videoWidth, int videoHeight) {
                LogUtil.i(TAG, "onVideoSizeChanged,");
            }

            @Override
            public void onRealPlaySuccess() {
                LogUtil.i(TAG, "onRealPlaySuccess,");
                //开启感应横竖屏功能
                mScreenOrientationHelper.enableSensorOrientation();
                isPlayOpenStatus = true;
                mPlayerPlayLargeBtn.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                // Sound is opened on every successful start, while the sound icon is set to "on"
                // even when openSound returns false.
                boolean openRet = mRealPlayer.openSound();
                if (openRet) {
                    isSoundOpenStatus = true;
                }
                mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_selector);
                mPlayerStopBtn.setBackgroundResource(R.drawable.player_stop_selector);
                iv_start_call.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_call_enable));
                iv_open_door.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_open_door2));
            }

            @Override
            public void onStopRealPlaySuccess() {
                LogUtil.i(TAG, "onStopRealPlaySuccess,");
                isPlayOpenStatus = false;
                isSoundOpenStatus = false;
                mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_off_selector);
                mPlayerStopBtn.setBackgroundResource(R.drawable.player_play_selector);
                mPlayerControlLl.setVisibility(View.GONE);
                mPlayerPlayLargeBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRealPlayFailed(int errorCode, String moduleCode, String errorMsg, String description) {
                LogUtil.i(TAG, "onRealPlayFailed," + String.format("errorCode：%d, %s", errorCode, errorMsg));
                ToastUtil.show(HaikangRealPlayActivity2.this, String.format("errorCode：%d, %s", errorCode, errorMsg));
                isPlayOpenStatus = false;
                isSoundOpenStatus = false;
                mProgressBar.setVisibility(View.GONE);

                // These two codes open the verification prompt (unless it is already showing)
                // instead of stopping, so a confirmed code can restart the play.
                if (errorCode == 400035 || errorCode == 400036) {
                    if (!mVerifyCodeAlertDialog.isShowing()) {
                        mVerifyCodeAlertDialog.show();
                    }
                } else {
                    stopPlay();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back first rotates to portrait; only a press in portrait leaves the
        // screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //切换竖屏
            mScreenOrientationHelper.portrait();
        } else {
            super.onBackPressed();
        }
    }

    private void stopPlay() {
        // mTalkPlayer is created together with mRealPlayer, so one null check covers both. The
        // players are stopped but not released here.
        if (mRealPlayer != null) {
            //关闭声音，停止播放和对讲
            mRealPlayer.closeSound();
            mRealPlayer.stopRealPlay();
            mTalkPlayer.stopVoiceTalk();

            //关闭录制
            if (isRecordOpenStatus) {
                // An active recording is stopped together with the stream, and its flag is cleared
                // without checking the SDK result.
                mRealPlayer.stopLocalRecord();
                isRecordOpenStatus = false;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape makes the window full screen, fills the screen with the player area, and hides
        // the controls and the title bar.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            ViewGroup.LayoutParams params = mPlayerAreaRl.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mPlayerControlArea.setVisibility(View.GONE);
            getTitleView().setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams params = mPlayerAreaRl.getLayoutParams();
            // Portrait returns the player area to 200dp, for example 600 pixels at a density of 3,
            // and shows the controls and title again.
            params.height = DisplayUtil.dip2px(this, 200f);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mPlayerControlArea.setVisibility(View.VISIBLE);
            getTitleView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A device info or level change still on its way starts no players on a closed screen.
        if (mPlayerDeviceInfoDisposable != null && !mPlayerDeviceInfoDisposable.isDisposed()) {
            mPlayerDeviceInfoDisposable.dispose();
        }
        if (mPlayerLevelSettingDisposable != null && !mPlayerLevelSettingDisposable.isDisposed()) {
            mPlayerLevelSettingDisposable.dispose();
        }
        // The current players are released here; startPlay releases those it replaces. Stopping
        // playback alone releases none.
        if (mRealPlayer != null) {
            mRealPlayer.release();
        }
        if (mTalkPlayer != null) {
            mTalkPlayer.release();
        }
        // A popup still showing is closed; its dismiss listener then clears the field.
        if (mHalfVideoTlakPopupWindow != null && mHalfVideoTlakPopupWindow.isShowing()) {
            mHalfVideoTlakPopupWindow.dismiss();
        }
    }
}
