/*
 * Shows a live view of one camera channel on a SurfaceView and drives it from buttons for preview,
 * sound, video quality, local recording, voice talk, snapshot and a PTZ check; the device serial,
 * channel, token and verify code come from Gloabals. onCreate initialises the cloud SDK, binds
 * views and click listeners, and registers a surface callback. The first surfaceCreated fetches
 * device info on an IO thread; its result fills the talk capability, PTZ support and quality list,
 * then calls startPlay. startPlay builds a fresh pair of players on every call, and SDK callbacks
 * keep the boolean status flags that onClick reads to refuse repeated actions. stopPlay, surface
 * destruction and onDestroy undo this work.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.Manifest;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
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
import com.sylarix.bodaxinyuan.utils.DisplayUtil;
import com.sylarix.bodaxinyuan.utils.LogUtil;
import com.sylarix.bodaxinyuan.utils.RxUtils;
import com.sylarix.bodaxinyuan.utils.ScreenOrientationHelper;
import com.sylarix.bodaxinyuan.utils.ToastUtil;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZVideoQualityInfo;
import com.videogo.widget.CheckTextButton;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HaikangRealPlayActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     *  播放器播放显示区
     */
    private SurfaceView mSurfaceView;
    /**
     * 播放器对象
     */
    private CloudVideoPlayer mRealPlayer;
    /**
     * Second player for the same serial and channel, used only for voice talk. It is created
     * together with mRealPlayer in startPlay, so it is null until the first startPlay and is
     * non-null whenever mRealPlayer is.
     */
    private CloudVideoPlayer mTalkPlayer;
    /**
     * 是否正在播放
     */
    private boolean isPlayOpenStatus = false;
    /**
     * 是否正在声音
     */
    private boolean isSoundOpenStatus = false;
    /**
     * 是否正在录像
     */
    private boolean isRecordOpenStatus = false;
    /**
     * 是否正在对讲
     */
    private boolean isTalkOpenStatus;
    /**
     * 是否支持云台操作
     */
    private boolean isSupportPTZ;
    /**
     * surface view销毁前是否正在播放
     */
    private boolean isOldPlaying;

    /**
     * 预览区域
     */
    private RelativeLayout mPlayerAreaRl;
    /**
     * Large play overlay inside the player area. startPlay hides it, and onStopRealPlaySuccess
     * shows it again.
     */
    private RelativeLayout mPlayerPlayLargeBtn;
    private ImageView mPlayerSoundBtn;
    /**
     * Full-screen toggle, passed to ScreenOrientationHelper in initView rather than routed through
     * onClick.
     */
    private CheckTextButton mPlayerFullScreenBtn;
    private ImageView mPlayerStopBtn;
    private LinearLayout mPlayerControlLl;
    /**
     * Scrollable button area under the player. onConfigurationChanged hides it in landscape and
     * shows it in portrait.
     */
    private ScrollView mPlayerControlArea;
    /**
     * Spinner shown from startRealPlay until either onRealPlaySuccess or onRealPlayFailed hides
     * it.
     */
    private ProgressBar mProgressBar;

    /**
     * Built in initView. Sensor-driven rotation is enabled only from onRealPlaySuccess, so the
     * screen does not follow the sensor before a preview has worked.
     */
    private ScreenOrientationHelper mScreenOrientationHelper = null;



    /**
     * Talk capability from device info. It stays null until getDeviceInfo delivers, and while null
     * openFaceTalk falls through to the "unsupported" toast.
     */
    private EZConstants.EZTalkbackCapability mTalkAbility;

    /**
     * 设备信息
     */
    private EZDeviceInfo mDeviceInfo;
    /**
     * 摄像头设备是否加密(即设备验证码)
     */
    private boolean isEncry = false;
    /**
     * 权限助手
     */
    private DefaultPermissHelper mPermissHelper;
    /**
     * Separates the first surfaceCreated, which fetches device info, from later recreations, which
     * only resume playback if it was running.
     */
    private boolean isHolderFirstCreated = true;
    /**
     * Handle of the device info request. Its own onError and onComplete dispose it, and onDestroy
     * disposes it if it is still running.
     */
    private Disposable mPlayerDeviceInfoDisposable;

    /**
     *  预览状态
     */
    private Button mPlayStartBtn;
    /**
     * Status text for preview, set to 开启 on play success and to 关闭 on stop or failure.
     */
    private TextView mPlayStatusTv;
    private Button mPlayStopBtn;
    /**
     * 声音状态
     */
    private TextView mSoundStatusTv;
    /**
     * Sound start and stop buttons. Their handlers change mSoundStatusTv and mPlayerSoundBtn only
     * when the SDK call returns true.
     */
    private Button mSoundStartBtn;
    private Button mSoundStopBtn;

    /**
     *  输入设备验证的dialog
     */
    private AlertDialog mVerifyCodeAlertDialog;

    /**
     * 设备序列号
     */
    private String mDeviceSerial = Gloabals.DEVICE_SERIAL;
    /**
     * 通道号
     */
    private int mChannelNo = Gloabals.DEVICE_CHANNEL_NO;
    /**
     * 视频质量对象
     */
    private ArrayList<EZVideoQualityInfo> mVideoQualityList;
    /**
     * 当前视频质量
     */
    private int mCurrentlevelQuality = EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel();
    /**
     * 设置视频质量的按钮
     */
    private TextView mVideoLevelStatusTv;
    /**
     * Each of the four quality buttons maps in onClick to one EZVideoLevel value. The value is
     * applied only if the device lists it in mVideoQualityList.
     */
    private Button mVideoLevelFlunetBtn;
    private Button mVideoLevelBalancedBtn;
    private Button mVideoLevelHDBtn;
    private Button mVideoLevelSuperBtn;
    /**
     * 录像状态的按钮
     */
    private TextView mRecordStatusTv;
    /**
     * Record buttons. Start goes through a permission check first, and stop acts only while
     * isRecordOpenStatus is set.
     */
    private Button mRecordStartBtn;
    private Button mRecordStopBtn;
    /**
     * 对讲状态按钮
     */
    private TextView mTalkStatusTv;
    /**
     * Talk buttons. Start checks permissions and then the talk capability; stop calls
     * stopVoiceTalk on mTalkPlayer.
     */
    private Button mTalkStartBtn;
    private Button mTalkStopBtn;
    /**
     * 截图按钮
     */
    private Button mCapturePictureBtn;
    /**
     * 操作云台按钮
     */
    private Button mPtzBtn;
    /**
     * 设置视频质量的Disposable
     */
    private Disposable mPlayerLevelSettingDisposable;

    /**
     * 弹窗半双工对讲
     */
    private PopupWindow mHalfVideoTlakPopupWindow;
    /**
     * 半双工对讲事件监听
     */
    private TalkView.OnHalfTalkLsn onHalfTalkTouchListener = new TalkView.OnHalfTalkLsn() {
        // Press on the half-duplex talk button. The listener is set again before starting, so
        // onVoiceTalkListener receives the result. mTalkPlayer is non-null here because
        // openFaceTalk opens the popup only when it exists.
        @Override
        public void onDown() {
            mTalkPlayer.setOnVoicTalkListener(onVoiceTalkListener);
            mTalkPlayer.startVoiceTalk();
        }

        // Release stops the talk and marks it off on the player. The status text is set to 关闭 at
        // once, without waiting for onStopVoiceTalkSuccess.
        @Override
        public void onUp() {
            mTalkPlayer.stopVoiceTalk();
            mTalkPlayer.setVoiceTalkStatus(false);
            mTalkStatusTv.setText("关闭");
        }

        // The close control of the talk view dismisses the popup and clears its field.
        @Override
        public void close() {
            hideHalfVideoTalkPopupWindow();
        }
    };

    /**
     * 对讲的监听
     */
    private CloudOpenSDKListener.OnVoiceTalkListener onVoiceTalkListener = new CloudOpenSDKListener.OnVoiceTalkListener() {
        // Live sound is closed while talk runs so the two audio paths do not play together. For
        // half duplex the talk player is also marked as talking.
        @Override
        public void onStartVoiceTalkSuccess() {
            isTalkOpenStatus = true;
            if (isSoundOpenStatus) {
                isSoundOpenStatus = false;
                mRealPlayer.closeSound();
            }
            mTalkStatusTv.setText("开启");
            if (mTalkAbility == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {
                mTalkPlayer.setVoiceTalkStatus(true);
            }
        }

        // When talk ends, sound on the live player is opened whenever the flag is off at that
        // point. mSoundStatusTv and the sound icon are not updated here.
        @Override
        public void onStopVoiceTalkSuccess() {
            isTalkOpenStatus = false;
            mTalkStatusTv.setText("关闭");
            if (!isSoundOpenStatus) {
                isSoundOpenStatus = true;
                mRealPlayer.openSound();
            }
        }

        // On failure only the SDK description is shown; isTalkOpenStatus and the status text stay
        // as they were.
        @Override
        public void onVoiceTalkFail(int errorCode, String moduleCode, String description, String solution) {
            ToastUtil.show(HaikangRealPlayActivity.this,description);
        }
    };

    @Override
    protected void setActivityTitle(TitleView titleView) {
        // Title shown in the TitleView of the base activity.
        titleView.setActivityTitle("可视化对讲");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views. mPermissHelper is later used by
        // the talk and record buttons and receives results from onRequestPermissionsResult.
        setContentView(R.layout.activity_hik_realplay);
        mPermissHelper = new DefaultPermissHelper();
        mPermissHelper.setFullCheck(true);

        // SDK setup comes first, then views and listeners. initPlayer comes last, so the surface
        // callback, which may start playback, finds every view already bound.
        initHKYunMou();
        //初始化各种view
        initView();
        //添加监听
        setListener();
        initPlayer();

    }



    /**
     * Configures the SDK singleton with debug logging off and cache encryption on, then
     * initialises it with the application context and Gloabals.HK_TOKEN. The callback only logs
     * the outcome; no other code waits for onSuccess.
     */
    private void initHKYunMou() {
        CloudOpenSDK.getInstance()
                .setLogDebugMode(false)
                .setDataCacheEncrypt(true, "CACHE_ENCRYPT_KEY_PLACEHOLDER")
                .init(MyApplication.getInstance(), Gloabals.HK_TOKEN, new OnCommonCallBack() {
                    @Override
                    public void onSuccess() {
                        LogUtil.i("AppApplication","初始化成功");

                    }

                    @Override
                    public void onFailed(Exception e) {
                        LogUtil.i("AppApplication","初始化失败");
                    }
                });

    }





    private void initView() {
        // Scroll area that holds the controls. It is hidden in landscape so the player can fill
        // the screen.
        mPlayerControlArea=  findViewById(R.id.realplay_player_control_area);

        mPlayerAreaRl = findViewById(R.id.realplay_player_area);
        mSurfaceView = findViewById(R.id.realplay_id_surface_v);
        mProgressBar = findViewById(R.id.realplay_id_pb);
        mPlayerPlayLargeBtn = findViewById(R.id.player_play_btn);
        mPlayerSoundBtn = findViewById(R.id.play_sound_btn);
        mPlayerFullScreenBtn = findViewById(R.id.fullscreen_button);
        // The helper receives the full-screen button, and this activity later calls
        // enableSensorOrientation and portrait on it.
        mScreenOrientationHelper = new ScreenOrientationHelper(this, mPlayerFullScreenBtn);
        mPlayerStopBtn = findViewById(R.id.play_stop_btn);
        mPlayerControlLl = findViewById(R.id.play_control_bar);

        /**
         * 预览状态
         */
        mPlayStatusTv = findViewById(R.id.realplay_id_play_status);
        mPlayStartBtn = findViewById(R.id.realplay_id_play_start_btn);
        mPlayStopBtn = findViewById(R.id.realplay_id_play_stop_btn);
        /**
         *  声音状态
         */
        mSoundStatusTv = findViewById(R.id.realplay_id_sound_status);
        mSoundStartBtn = findViewById(R.id.realplay_id_sound_start_btn);
        mSoundStopBtn = findViewById(R.id.realplay_id_sound_stop_btn);
        /**
         *  视频质量状态
         */
        mVideoLevelStatusTv = findViewById(R.id.realplay_id_level_status);
        mVideoLevelFlunetBtn = findViewById(R.id.realplay_id_level_flunet_btn);
        mVideoLevelBalancedBtn = findViewById(R.id.realplay_id_level_balanced_btn);
        mVideoLevelHDBtn = findViewById(R.id.realplay_id_level_hd_btn);
        mVideoLevelSuperBtn = findViewById(R.id.realplay_id_level_superclear_btn);
        /**
         *  录像状态
         */
        mRecordStatusTv = findViewById(R.id.realplay_id_record_status);
        mRecordStartBtn = findViewById(R.id.realplay_id_record_start_btn);
        mRecordStopBtn = findViewById(R.id.realplay_id_record_stop_btn);
        /**
         *  对讲状态
         */
        mTalkStatusTv = findViewById(R.id.realplay_id_talk_status);
        mTalkStartBtn = findViewById(R.id.realplay_id_talk_start_btn);
        mTalkStopBtn = findViewById(R.id.realplay_id_talk_stop_btn);
        /**
         *  截图，云台操作状态
         */
        mCapturePictureBtn = findViewById(R.id.realplay_id_capture_btn);
        mPtzBtn = findViewById(R.id.realplay_id_ptz_btn);

        /**
         *  输入设备验证码
         */
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.item_edit_view, null);
        final EditText verifyCodeEt = dialogLayout.findViewById(R.id.input_id_et);
        // Starts with the current Gloabals.VERIFY_CODE, so a code entered earlier appears again.
        verifyCodeEt.setText(Gloabals.VERIFY_CODE);
        mVerifyCodeAlertDialog = new AlertDialog.Builder(this).setTitle("设备验证码")
                .setIcon(R.mipmap.ic_launcher)
                .setView(dialogLayout)
                .setPositiveButton("确定", (dialog,which)-> {
                    // A non-empty trimmed code is stored in the static Gloabals.VERIFY_CODE and
                    // isEncry is set. Then startPlay(true) rebuilds both players with that code,
                    // so later restarts also send it.
                    String verifyCode = verifyCodeEt.getText().toString()
                            .trim();
                    if (verifyCode != null && verifyCode.length() > 0) {
                        Gloabals.VERIFY_CODE = verifyCode;
                        // 重新赋值加密状态
                        isEncry = true;
                        startPlay(true);
                        mVerifyCodeAlertDialog.dismiss();
                    } else {
                        // An empty entry only shows a toast; this handler does not call dismiss.
                        ToastUtil.show(this,"请输入设备验证码");
                    }
                })
                .setNegativeButton("取消", (dialog,which)-> mVerifyCodeAlertDialog.dismiss())
                .create();
        // Outside touches do not close the dialog, so only the two buttons can close it.
        mVerifyCodeAlertDialog.setCanceledOnTouchOutside(false);
    }



    /**
     * Sends every status button and the large play overlay to onClick. The full-screen button is
     * handled by ScreenOrientationHelper instead.
     */
    private void setListener() {
        mPlayStartBtn.setOnClickListener(this);
        mPlayStopBtn.setOnClickListener(this);

        mPlayerPlayLargeBtn.setOnClickListener(this);

        mSoundStartBtn.setOnClickListener(this);
        mSoundStopBtn.setOnClickListener(this);

        mVideoLevelFlunetBtn.setOnClickListener(this);
        mVideoLevelBalancedBtn.setOnClickListener(this);
        mVideoLevelHDBtn.setOnClickListener(this);
        mVideoLevelSuperBtn.setOnClickListener(this);

        mRecordStartBtn.setOnClickListener(this);
        mRecordStopBtn.setOnClickListener(this);

        mTalkStartBtn.setOnClickListener(this);
        mTalkStopBtn.setOnClickListener(this);

        mCapturePictureBtn.setOnClickListener(this);
        mPtzBtn.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        // Passes the result to the helper so the OnPermissionListener given to checkPermission
        // receives the outcome.
        super.onRequestPermissionsResult(requestCode, permission, grantResult);
        mPermissHelper.handlePermissionsResult(requestCode, permission, grantResult);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view ID. Most cases check a status flag first and show a "请勿重复操作" toast
        // when the action is already in that state.
        switch (v.getId()) {
            /**
             *  预览开关
             */
            case R.id.player_play_btn:
            // The large overlay starts playback without checking isPlayOpenStatus, unlike the
            // start button below it.
            startPlay(isEncry);
            toast("开始预览");
            break;
            // Starts only when no preview is running. isPlayOpenStatus is set later, by
            // onRealPlaySuccess.
            case R.id.realplay_id_play_start_btn:
                if (!isPlayOpenStatus) {
                    startPlay(isEncry);
                    toast("开始预览");
                } else {
                    toast("预览已开启，请勿重复操作");
                }
                break;
            // Stops only a running preview. The flag is cleared asynchronously by
            // onStopRealPlaySuccess.
            case R.id.realplay_id_play_stop_btn:
                if (isPlayOpenStatus) {
                    stopPlay();
                    toast(" 停止预览");
                } else {
                    toast("预览已关闭，请勿重复操作");
                }
                break;
            // The quality list is filled only by getDeviceInfo for the matching channel. Before
            // that, or when no camera matches, every quality button shows the "unsupported" toast.
            case R.id.realplay_id_level_flunet_btn:
                if (containVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel())) {
                    setVideoLevel("流畅", EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel());
                } else {
                    toast("该设备不支持切流畅清晰度");
                }
                break;
            case R.id.realplay_id_level_balanced_btn:
                if (containVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel())) {
                    setVideoLevel("均衡", EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel());
                } else {
                    toast("该设备不支持切均衡清晰度");
                }
                break;
            case R.id.realplay_id_level_hd_btn:
                if (containVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel())) {
                    setVideoLevel("高清", EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel());
                } else {
                    toast("该设备不支持切高清清晰度");
                }
                break;
            case R.id.realplay_id_level_superclear_btn:
                if (containVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel())) {
                    setVideoLevel("超清", EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel());
                } else {
                    toast("该设备不支持切超清清晰度");
                }
                break;
            // Talk needs storage and microphone permission. Only a granted result leads to
            // openFaceTalk.
            case R.id.realplay_id_talk_start_btn:
                mPermissHelper.checkPermission(this, new OnPermissionListener() {
                    @Override
                    public void OnPermissonResult(boolean isAllow) {
                        if (isAllow) {
                            openFaceTalk();
                        } else {
                            toast("对讲开启失败，拒绝权限，等待下次询问哦");
                        }
                    }

                    // Refusals reach OnPermissonResult with false, so this callback has nothing to
                    // do.
                    @Override
                    public void OnRefusedPermisson(String... permissions) {

                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
                break;
            case R.id.realplay_id_talk_stop_btn:
                // The talk player exists only after the first startPlay.
                if (mTalkPlayer != null) {
                    mTalkPlayer.stopVoiceTalk();
                }
                break;
            // Recording checks the same two permissions before openRecordVideo.
            case R.id.realplay_id_record_start_btn:
                mPermissHelper.checkPermission(this, new OnPermissionListener() {
                    @Override
                    public void OnPermissonResult(boolean isAllow) {
                        if (isAllow) {
                            openRecordVideo();
                        } else {
                            toast("录制开启失败，拒绝权限，等待下次询问哦");
                        }
                    }

                    @Override
                    public void OnRefusedPermisson(String... permissions) {

                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
                break;
            // isRecordOpenStatus and the text change only when stopLocalRecord returns true; on
            // false the recording is still treated as running.
            case R.id.realplay_id_record_stop_btn:
                if (isRecordOpenStatus) {
                    boolean bstopRecord = mRealPlayer.stopLocalRecord();
                    if (bstopRecord) {
                        isRecordOpenStatus = false;
                        toast("录制关闭成功");
                        mRecordStatusTv.setText("关闭");
                    } else {
                        toast("录制关闭失败");
                    }
                } else {
                    toast("录制已关闭，请勿重复操作");
                }
                break;
            case R.id.realplay_id_sound_start_btn:
                if (!isSoundOpenStatus) {
                    // The sound flag, status text and icon change only when openSound returns
                    // true. Before the first startPlay there is no player and sound fails.
                    boolean bopenSound = mRealPlayer != null && mRealPlayer.openSound();
                    if (bopenSound) {
                        isSoundOpenStatus = true;
                        toast("声音开启成功");
                        mSoundStatusTv.setText("开启");
                        mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_selector);
                    } else {
                        toast("声音开启失败");
                    }
                } else {
                    toast("声音已开启，请勿重复操作");
                }
                break;
            // mRealPlayer exists here because the sound flag is set only after openSound succeeded
            // on a player.
            case R.id.realplay_id_sound_stop_btn:
                if (isSoundOpenStatus) {
                    boolean bcloseSound = mRealPlayer.closeSound();
                    if (bcloseSound) {
                        isSoundOpenStatus = false;
                        toast("声音关闭成功");
                        mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_off_selector);
                        mSoundStatusTv.setText("关闭");
                    } else {
                        toast("声音关闭失败");
                    }
                } else {
                    toast("声音已关闭，请勿重复操作");
                }
                break;
            // A snapshot is taken only during a running preview. The return value of
            // capturePicture is not checked.
            case R.id.realplay_id_capture_btn:
                if (isPlayOpenStatus) {
                    mRealPlayer.capturePicture();
                }
                break;
            // Shows a toast only when isSupportPTZ is false, which is also the case before device
            // info arrives.
            case R.id.realplay_id_ptz_btn:
                if (!isSupportPTZ) {
                    ToastUtil.show(this,"该设备不支持云台操作");
                }

                break;
            default:
                break;
        }
    }
    /**
     * 开启录像
     */
    private void openRecordVideo() {
        // The file name uses 14 digits of local time, year down to seconds, as hik_<digits>.mp4
        // under DCIM/Camera on shared storage. Two starts within the same second would produce the
        // same name.
        if (!isRecordOpenStatus) {
            boolean blocalRecord = false;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String phone_time = dateFormat.format(new Date());

            String picName = String.format("hik_%s.mp4", phone_time);
            String shootPath = android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
            shootPath += "/Camera/" + picName;
            blocalRecord = mRealPlayer != null && mRealPlayer.startLocalRecordWithFile(shootPath);
            // The recording flag and status change only when a player exists and the SDK accepts
            // the file path.
            if (blocalRecord) {
                isRecordOpenStatus = true;
                toast("开启成功，开始录制");
                mRecordStatusTv.setText("开启");

                // 视频流下载
                mRealPlayer.getEzPlayer().setStreamDownloadCallback(new EZOpenSDKListener.EZStreamDownloadCallback() {
                    @Override
                    public void onSuccess(String filePath) {
                        LogUtils.deBug("ThreadId: " + Thread.currentThread().getId());
                        LogUtils.deBug("StreamDownload onSuccess");
                        toast("录制成功");
                    }

                    @Override
                    public void onError(EZOpenSDKListener.EZStreamDownloadError error) {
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

    /**
     * Toast展示信息
     *
     * @param log 信息
     */
    private void toast(String log) {
        // Short helper that all status messages in this activity go through.
        ToastUtil.show(this, log);
    }

    /**
     * 是否包含某个清晰度
     *
     * @param videoLevel 清晰度对象
     * @return 是否包含
     */
    private boolean containVideoLevel(int videoLevel) {
        // Linear scan of the levels the device reported for this channel. A null list, meaning no
        // device info or no matching camera, counts as not supported.
        if (mVideoQualityList == null) {
            return false;
        } else {
            for (EZVideoQualityInfo info : mVideoQualityList) {
                if (videoLevel == info.getVideoLevel()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setVideoLevel(final String description, final int levelVal) {
        // Picking the level already in use only shows a toast, so the player is not restarted for
        // nothing.
        if (mCurrentlevelQuality == levelVal) {
            toast(String.format("当前清晰度已是%s，请勿重复操作", description));
            return;
        } else {
            // The SDK call runs on an IO thread, and the result comes back on the main thread
            // through RxUtils.io2Main. mRealPlayer exists here because mVideoQualityList is set
            // only in getDeviceInfo's onNext, which then calls startPlay.
            mPlayerLevelSettingDisposable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                emitter.onNext(mRealPlayer.setVideoLevel(levelVal));
                emitter.onComplete();
            }).compose(RxUtils.io2Main())
                    .subscribeWith(new DisposableObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean isSetLeved) {
                            String descriptin = "";
                            if (isSetLeved) {
                                // On success the new level is stored and shown, then playback
                                // restarts. stopPlay stops the old players, and startPlay posts
                                // their release and builds new ones with the current isEncry.
                                mCurrentlevelQuality = levelVal;
                                descriptin = String.format("设置清晰度(%s)成功", description);
                                mVideoLevelStatusTv.setText(description);

                                stopPlay();
                                startPlay(isEncry);
                            } else {
                                // On failure only a toast appears; mCurrentlevelQuality and the
                                // status text keep the old level.
                                descriptin = String.format("设置清晰度(%s)失败", description);
                            }
                            toast(descriptin);

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The handle is disposed on error as well as on completion, so
                            // isDisposed is true after either end.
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

    }
    /**
     * 开启对讲
     */
    private void openFaceTalk() {
        // Full duplex starts talk right away. Half duplex opens the press-to-talk popup. Any other
        // value, including a null capability before device info, shows the "unsupported" toast.
        if (mTalkAbility == EZConstants.EZTalkbackCapability.EZTalkbackFullDuplex) {// 全双工
            // mTalkPlayer exists only after the first startPlay. Before that, a talk request does
            // nothing.
            if (mTalkPlayer == null) {
                return;
            }
            mTalkPlayer.setOnVoicTalkListener(onVoiceTalkListener);
            mTalkPlayer.startVoiceTalk();
        } else if (mTalkAbility == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {// 半双工
            // Press-to-talk needs the talk player too, so without it no popup opens.
            if (mTalkPlayer == null) {
                return;
            }
            showHalfVideoTalkPopupWindow();
        } else {
            ToastUtil.show(this, "该设备不支持对讲功能");
        }
    }
    /**
     * 显示半双工对讲遮罩
     */
    private void showHalfVideoTalkPopupWindow() {
        // Any earlier popup is dismissed and its field cleared first, so each call builds a new
        // popup below.
        hideHalfVideoTalkPopupWindow();
        if (mHalfVideoTlakPopupWindow == null) {
            // The string is the value of Context.LAYOUT_INFLATER_SERVICE, so this yields the
            // system LayoutInflater.
            final ViewGroup localPopupViewContainer = (ViewGroup) ((LayoutInflater) this.getSystemService("layout_inflater")).inflate(R.layout.pop_half_video_talk, null, true);
            TalkView mTaklBt = localPopupViewContainer.findViewById(R.id.half_talk_btn);
            mTaklBt.setOnHalfTalkLsn(onHalfTalkTouchListener);
            // The popup fills the space below the player area: the display height from
            // DisplayUtil.getHeight minus the title bar and player heights, for example 1920 −
            // (144 + 600) = 1176 px.
            int height = DisplayUtil.getHeight(this) - (getTitleView().getHeight() + mPlayerAreaRl.getHeight());

            mHalfVideoTlakPopupWindow = new PopupWindow(localPopupViewContainer, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
            mHalfVideoTlakPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mHalfVideoTlakPopupWindow.setAnimationStyle(R.style.popwindowUpAnim);
            mHalfVideoTlakPopupWindow.setFocusable(true);
            mHalfVideoTlakPopupWindow.setOutsideTouchable(false);
            // Anchored under the player area so the video stays visible above the talk panel.
            mHalfVideoTlakPopupWindow.showAsDropDown(mPlayerAreaRl);
            // Any dismissal, including the back key on this focusable popup, goes through
            // hideHalfVideoTalkPopupWindow and clears the field.
            mHalfVideoTlakPopupWindow.setOnDismissListener(() -> hideHalfVideoTalkPopupWindow());
        }
        mHalfVideoTlakPopupWindow.update();
    }
    /**
     * 关闭半双工对讲遮罩
     */
    private void hideHalfVideoTalkPopupWindow() {
        // Clearing the field after dismiss makes the next show build a fresh popup and lets
        // onDestroy skip an already closed one.
        if (mHalfVideoTlakPopupWindow != null) {
            mHalfVideoTlakPopupWindow.dismiss();
            mHalfVideoTlakPopupWindow = null;
        }
    }
    private void initPlayer() {
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The first surface creation loads device info, which ends by starting playback.
                // Later creations, after a surface was destroyed, replay only if a preview was
                // running at that time.
                if (isHolderFirstCreated) {
                    isHolderFirstCreated = false;
                    getDeviceInfo();
                } else {// surface重建后, 若之前正在播放则重新播放
                    if (isOldPlaying) {
                        startPlay(isEncry);
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The playing flag is saved before stopPlay, because the stop callback clears
                // isPlayOpenStatus.
                isOldPlaying = isPlayOpenStatus;
                stopPlay();
            }
        });
    }
    /**
     * 获取设备信息
     */
    private void getDeviceInfo() {
        // The device lookup is a blocking SDK call and runs on an IO thread. A null result becomes
        // an error with a plain Throwable, which shows no toast. If the call throws,
        // Observable.create routes the exception to onError.
        mPlayerDeviceInfoDisposable = Observable.create((ObservableOnSubscribe<EZDeviceInfo>) emitter -> {

            EZDeviceInfo deviceInfo = CloudOpenSDK.getEZDeviceInfo(mDeviceSerial);
            if (deviceInfo != null) {
                emitter.onNext(deviceInfo);
            } else {
                emitter.onError(new Throwable());
            }
            // After onError, RxJava ignores this onComplete, so the observer sees only one
            // terminal event.
            emitter.onComplete();
        }).compose(RxUtils.io2Main())
                .subscribeWith(new DisposableObserver<EZDeviceInfo>() {
                    @Override
                    public void onNext(EZDeviceInfo deviceInfo) {
                        mDeviceInfo = deviceInfo;
                        // Talk capability and PTZ support are set before the camera list check, so
                        // they hold even when the list is null.
                        mTalkAbility = mDeviceInfo.isSupportTalk();
                        isSupportPTZ = mDeviceInfo.isSupportPTZ();
                        List<EZCameraInfo> cameraInfoList = deviceInfo.getCameraInfoList();
                        // Without a camera list this returns before startPlay, so no preview
                        // starts until a play button is pressed.
                        if (cameraInfoList == null) {
                            return;
                        } else {
                            for (EZCameraInfo info : cameraInfoList) {
                                // Only the camera whose number equals mChannelNo supplies the
                                // quality list and current level. A level that matches none of the
                                // four keeps the default label 流畅.
                                if (info.getCameraNo() == mChannelNo) {
                                    mVideoQualityList = info.getVideoQualityInfos();
                                    mCurrentlevelQuality = info.getVideoLevel().getVideoLevel();
                                    String levelDes = "流畅";
                                    if (mCurrentlevelQuality == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
                                        levelDes = "流畅";
                                    } else if (mCurrentlevelQuality == EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel()) {
                                        levelDes = "均衡";
                                    } else if (mCurrentlevelQuality == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel()) {
                                        levelDes = "高清";
                                    } else if (mCurrentlevelQuality == EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel()) {
                                        levelDes = "超清";
                                    }
                                    mVideoLevelStatusTv.setText(levelDes);
                                }
                            }
                        }
                        // Playback starts automatically once device info has been applied, with or
                        // without a matching camera.
                        startPlay(isEncry);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only SDK exceptions carry a message worth showing; other errors are
                        // dropped without a toast.
                        if (e instanceof BaseException) {
                            ToastUtil.show(HaikangRealPlayActivity.this,e.getMessage());
                        }
                        if (mPlayerDeviceInfoDisposable != null && !mPlayerDeviceInfoDisposable.isDisposed()) {
                            mPlayerDeviceInfoDisposable.dispose();
                        }

                    }

                    @Override
                    public void onComplete() {
                        if (mPlayerDeviceInfoDisposable != null && !mPlayerDeviceInfoDisposable.isDisposed()) {
                            mPlayerDeviceInfoDisposable.dispose();
                        }
                    }
                });

    }



    /**
     * Each call builds two players for the same serial and channel. mRealPlayer draws video and
     * carries sound and recording. mTalkPlayer carries voice talk only. Both get the verify code
     * when isPlayEncrypt is true, so talk works on the same encrypted device. The two players of
     * the call before are released once the answers to their stop, already posted, have come.
     */
    private void startPlay(boolean isPlayEncrypt){
        // Before the first call there are no old players. Afterwards mTalkPlayer is non-null here
        // because it is always created in the same call as mRealPlayer.
        if (mRealPlayer != null) {
            mSurfaceView.post(mRealPlayer::release);
            mSurfaceView.post(mTalkPlayer::release);
        }
        // 创建播放器
        mRealPlayer = CloudOpenSDK.getInstance().createPlayer(mDeviceSerial, mChannelNo);
        mRealPlayer.setSurfaceHolder(mSurfaceView.getHolder());
        mTalkPlayer = CloudOpenSDK.getInstance().createPlayer(mDeviceSerial, mChannelNo);
        mTalkPlayer.setOnVoicTalkListener(onVoiceTalkListener);
        if (isPlayEncrypt) {
            // 设置设备验证码，观看加密设备视频时使用
            mRealPlayer.setPlayVerifyCode(Gloabals.VERIFY_CODE);
            mTalkPlayer.setPlayVerifyCode(Gloabals.VERIFY_CODE);
        }
        // Sound stays closed until onRealPlaySuccess opens it, so audio never plays before video
        // is up.
        mRealPlayer.closeSound();
        //开始预览
        mRealPlayer.startRealPlay();
        // The overlay is hidden and the spinner shown until one of the play callbacks arrives.
        mPlayerPlayLargeBtn.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mRealPlayer.setOnRealPlayListener(new CloudOpenSDKListener.OnRealPlayListener() {
            @Override
            public void onRealPlaySuccess() {
                // From here the screen may follow the device sensor into landscape, which
                // onConfigurationChanged handles.
                mScreenOrientationHelper.enableSensorOrientation();
                isPlayOpenStatus = true;
                mPlayerPlayLargeBtn.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                mPlayStatusTv.setText("开启");
                // Only the flag and text depend on openSound's result. The icon is switched to
                // "on" in every case.
                boolean bopenSound = mRealPlayer.openSound();
                if (bopenSound) {
                    isSoundOpenStatus = true;
                    mSoundStatusTv.setText("开启");
                }
                mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_selector);
                mPlayerStopBtn.setBackgroundResource(R.drawable.player_stop_selector);
            }

            @Override
            public void onStopRealPlaySuccess() {
                // Stop success resets the preview and sound state, turns the stop icon into a play
                // icon, hides the control bar and shows the large play overlay.
                isPlayOpenStatus = false;
                isSoundOpenStatus = false;
                mPlayStatusTv.setText("关闭");
                mSoundStatusTv.setText("关闭");
                mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_off_selector);
                mPlayerStopBtn.setBackgroundResource(R.drawable.player_play_selector);
                mPlayerControlLl.setVisibility(View.GONE);
                mPlayerPlayLargeBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRealPlayFailed(int errorCode, String moduleCode, String description, String solution) {
                ToastUtil.show(HaikangRealPlayActivity.this,String.format("errorCode：%d, %s", errorCode, description));
                isPlayOpenStatus = false;
                isSoundOpenStatus = false;
                mProgressBar.setVisibility(View.GONE);
                // For these two error codes the verify-code dialog is shown, once if it is not
                // already open, and the players are not stopped. Any other code stops playback and
                // marks the preview off.
                if (errorCode == 400035 || errorCode == 400036) {
                    if (!mVerifyCodeAlertDialog.isShowing()) {
                        mVerifyCodeAlertDialog.show();
                    }
                } else {
                    stopPlay();
                    mPlayStatusTv.setText("关闭");
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }
        });
    }
    @Override
    public void onBackPressed() {
        // In landscape the back key first returns to portrait; only in portrait does it leave the
        // activity.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mScreenOrientationHelper.portrait();
        } else {
            super.onBackPressed();
        }
    }
    private void stopPlay() {
        // Does nothing before the first startPlay. Otherwise it stops sound, preview and talk, and
        // ends a running local recording, clearing its flag at once without checking
        // stopLocalRecord's result.
        if (mRealPlayer != null) {
            mRealPlayer.closeSound();
            mRealPlayer.stopRealPlay();
            mTalkPlayer.stopVoiceTalk();
            if (isRecordOpenStatus) {
                mRealPlayer.stopLocalRecord();
                isRecordOpenStatus = false;
                mRecordStatusTv.setText("关闭");
            }
        }
    }
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Landscape turns on full screen, stretches the player area to fill the window, and hides
        // the controls and title. Portrait restores the window flags, sets the player area to 200
        // dp high converted by DisplayUtil.dip2px, and shows the controls and title again.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            ViewGroup.LayoutParams lp = mPlayerAreaRl.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mPlayerControlArea.setVisibility(View.GONE);
            getTitleView().setVisibility(View.GONE);

        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams lp = mPlayerAreaRl.getLayoutParams();
            lp.height = DisplayUtil.dip2px(this, 200);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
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
        // Both players are released directly here instead of being posted. The popup is dismissed
        // only if it is still showing.
        if (mRealPlayer != null) {
            mRealPlayer.release();
        }
        if (mTalkPlayer != null) {
            mTalkPlayer.release();
        }
        if (mHalfVideoTlakPopupWindow != null && mHalfVideoTlakPopupWindow.isShowing()) {
            mHalfVideoTlakPopupWindow.dismiss();
        }
    }


}
