/*
 * Plays back a recorded video from the device or from the cloud on a SurfaceView, using a player
 * from CloudOpenSDK. A selection arrives through the OnBackPlayFileSelected callbacks, which store
 * the record, set isDeviceRecord and call startBackPlay; every later restart picks the stored
 * record by that flag. startBackPlay builds a new player for the device serial and channel read
 * from Gloabals. The playback and sound state are tracked in isPlayOpenStatus and
 * isSoundOpenStatus, which the control buttons read and stopBackPlay clears. If playback fails
 * with either of two listed error codes, a dialog asks for a verification code; confirming it
 * stores the code in Gloabals, sets isEncry and restarts playback.
 */
package com.sylarix.bodaxinyuan.module.mine.controller.backplay;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.Gloabals;
import com.sylarix.bodaxinyuan.common.view.TitleBarActivity;
import com.sylarix.bodaxinyuan.common.view.TitleView;
import com.sylarix.bodaxinyuan.utils.ToastUtil;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.widget.CheckTextButton;

public class
BackPlayActivity extends TitleBarActivity implements OnBackPlayFileSelected {

    /**
     * Null until the first startBackPlay, then replaced by a new player on each start; onDestroy
     * releases the current one.
     */
    private CloudVideoPlayer mBackPlayer;

    private SurfaceView mBackPlayerSv;
    private RelativeLayout mPlayerPlayLargeBtn;
    private RelativeLayout mPlayerAreaRl;
    private FrameLayout mFrgmentCt;
    private LinearLayout mPlayerControlLl;
    private ImageView mPlayerStopBtn;
    private ImageView mPlayerSoundBtn;
    private CheckTextButton mPlayerFullScreenBtn;
    private ProgressBar mProgressBar;

    /**
     * The first surfaceCreated has nothing to resume, so only later recreations, for example after
     * the activity returns from the background, restart playback.
     */
    private boolean isHolderFirstCreated = true;
    /**
     * Snapshot of isPlayOpenStatus taken when the surface is destroyed; it decides whether the
     * next surface creation resumes playback.
     */
    private boolean isOldPlaying;

    private boolean isPlayOpenStatus;
    private boolean isSoundOpenStatus;

    /**
     * Becomes true once a verification code is confirmed and is never reset here, so every later
     * start passes Gloabals.VERIFY_CODE to the player.
     */
    private boolean isEncry;
    /**
     * Chooses which stored record a restart uses: mEZDeviceRecordile when true, mEZCloudRecordFile
     * when false.
     */
    private boolean isDeviceRecord;
    private EZDeviceRecordFile mEZDeviceRecordile;
    private EZCloudRecordFile mEZCloudRecordFile;


    private String mDeviceSerial;
    private int mChannelNo;

    private AlertDialog mVerifyCodeAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_play);
        initViews();
        initListeners();
    }

    @Override
    protected void setActivityTitle(TitleView mTitleView) {
        mTitleView.setActivityTitle("回放");
    }

    /**
     * 初始化所有view控件.
     */
    protected void initViews() {
        mBackPlayerSv = findViewById(R.id.backplay_id_surface_v);
        mProgressBar = findViewById(R.id.backplay_id_pb);
        mPlayerPlayLargeBtn = findViewById(R.id.player_play_btn);
        mPlayerAreaRl = findViewById(R.id.backplay_player_area);
        mFrgmentCt = findViewById(R.id.fragment_containter);
        mPlayerControlLl = findViewById(R.id.play_control_bar);
        mPlayerStopBtn = findViewById(R.id.play_stop_btn);
        mPlayerSoundBtn = findViewById(R.id.play_sound_btn);
        mPlayerFullScreenBtn = findViewById(R.id.fullscreen_button);
        mPlayerFullScreenBtn.setVisibility(View.GONE);

        View view = LayoutInflater.from(this).inflate(R.layout.item_edit_view, null);
        final EditText etInput = view.findViewById(R.id.input_id_et);
        // The field is pre-filled with the last stored verification code.
        etInput.setText(Gloabals.VERIFY_CODE);
        mVerifyCodeAlertDialog = new AlertDialog.Builder(this)
                .setTitle("设备验证码")
                .setIcon(R.mipmap.ic_launcher)
                .setView(view)
                .setPositiveButton("确定", (dialog, which) -> {
                    String verifyCode = etInput.getText().toString().trim();
                    // An empty entry only shows a toast. A non-empty entry is saved globally and
                    // playback of the current record is restarted with encryption on.
                    if (verifyCode != null && verifyCode.length() > 0) {
                        Gloabals.VERIFY_CODE = verifyCode;
                        isEncry = true;
                        if (isDeviceRecord) {
                            startBackPlay(true, mEZDeviceRecordile, null);
                        } else {
                            startBackPlay(true, null, mEZCloudRecordFile);
                        }
                        mVerifyCodeAlertDialog.dismiss();
                    } else {
                        ToastUtil.show(BackPlayActivity.this,"请输入设备验证码");
                    }
                }).setNegativeButton("取消", (dialog, which) -> mVerifyCodeAlertDialog.dismiss())
                .create();
        // The dialog can only be closed with one of its buttons, not by touching outside it.
        mVerifyCodeAlertDialog.setCanceledOnTouchOutside(false);

        // Read once here; each player that startBackPlay creates is bound to this serial and
        // channel.
        mDeviceSerial = Gloabals.DEVICE_SERIAL;
        mChannelNo = Gloabals.DEVICE_CHANNEL_NO;
    }

    /**
     * 初始化事件.
     */
    protected void initListeners() {

        // SurfaceView添加回调
        mBackPlayerSv.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The surface-creation branch here and the snapshot in surfaceDestroyed together
                // let playback resume after the surface is rebuilt.
                if (isHolderFirstCreated) {
                    isHolderFirstCreated = false;
                } else {
                    if (isOldPlaying) {
                        if (isDeviceRecord) {
                            startBackPlay(isEncry, mEZDeviceRecordile, null);
                        } else {
                            startBackPlay(isEncry, null, mEZCloudRecordFile);
                        }
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The snapshot must be taken before stopBackPlay, which sets isPlayOpenStatus to
                // false.
                isOldPlaying = isPlayOpenStatus;
                stopBackPlay();
            }
        });

        // 开始回放
        mPlayerPlayLargeBtn.setOnClickListener(v -> {
            if (isDeviceRecord) {
                startBackPlay(isEncry, mEZDeviceRecordile, null);
            } else {
                startBackPlay(isEncry, null, mEZCloudRecordFile);
            }
        });


        // 显示控制条
        mBackPlayerSv.setOnClickListener(v -> {
            // Tapping the video shows or hides the control bar, but only while playback is on.
            if (!isPlayOpenStatus) {
                return;
            }

            if(mPlayerControlLl.getVisibility() == View.VISIBLE) {
                mPlayerControlLl.setVisibility(View.GONE);
            } else {
                mPlayerControlLl.setVisibility(View.VISIBLE);
            }
        });

        // 停止或开始回放
        mPlayerStopBtn.setOnClickListener(v -> {
            // Toggles playback. When starting, the flag is set to true right away instead of
            // waiting for the SDK's success callback.
            if (isPlayOpenStatus) {
                stopBackPlay();
                isPlayOpenStatus = false;
            } else {
                // 开启回放
                if (isDeviceRecord) {
                    startBackPlay(isEncry, mEZDeviceRecordile, null);
                } else {
                    startBackPlay(isEncry, null, mEZCloudRecordFile);
                }
                isPlayOpenStatus = true;
            }
        });

        mPlayerSoundBtn.setOnClickListener(v -> {
            // Sound can only be toggled during playback. The flag and the icon change only when
            // the SDK call returns true, while the toast reports success or failure either way.
            if (!isPlayOpenStatus) {
                return;
            }
            String resultStr = "";
            if (isSoundOpenStatus) {
                if (mBackPlayer.closeSound()) {
                    isSoundOpenStatus = false;
                    mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_off_selector);
                    resultStr = "声音关闭成功";
                } else {
                    resultStr = "声音关闭失败";
                }
            } else {
                if (mBackPlayer.openSound()) {
                    isSoundOpenStatus = true;
                    mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_selector);
                    resultStr = "声音开启成功";
                } else {
                    resultStr = "声音开启失败";
                }
            }
            Toast.makeText(BackPlayActivity.this, resultStr, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Does nothing until a record has been selected. If both arguments are given, the device
     * record is played.
     */
    private void startBackPlay(boolean isEncrypt, EZDeviceRecordFile record, EZCloudRecordFile cloudRecord) {
        if (record == null && cloudRecord == null) {
            return;
        }
        mPlayerPlayLargeBtn.setVisibility(View.GONE);
        // A new player is created on every call. The surface, the verification code (only when
        // isEncrypt) and the listener are all set before startPlayback.
        mBackPlayer = CloudOpenSDK.getInstance().createPlayer(mDeviceSerial, mChannelNo);
        mBackPlayer.setSurfaceHolder(mBackPlayerSv.getHolder());

        if (isEncrypt) {
            mBackPlayer.setPlayVerifyCode(Gloabals.VERIFY_CODE);
        }
        mBackPlayer.setOnBackPlayListener(new CloudOpenSDKListener.OnBackPlayListener() {
            @Override
            public void onBackPlaySuccess() {
                // Success turns sound on by default and hides the progress bar shown just before
                // startPlayback.
                isPlayOpenStatus = true;
                isSoundOpenStatus = true;
                mBackPlayer.openSound();
                mProgressBar.setVisibility(View.GONE);
                mPlayerStopBtn.setBackgroundResource(R.drawable.player_stop_selector);
                mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_selector);
            }

            @Override
            public void onStopBackPlaySuccess() {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onBackPlayFailed(int errorCode, String moduleCode, String message, String solution) {
                // Every failure resets the UI to the stopped state.
                stopBackPlay();
                // 这两个错误码时弹出设备验证码输入框
                if (errorCode == 400035 || errorCode == 400036) {
                    // Prevents a second show if a failure is reported while the dialog is already
                    // open.
                    if (!mVerifyCodeAlertDialog.isShowing()) {
                        mVerifyCodeAlertDialog.show();
                    }
                }
            }
        });
        mProgressBar.setVisibility(View.VISIBLE);
        if (record != null) {
            mBackPlayer.startPlayback(record);
        } else {
            mBackPlayer.startPlayback(cloudRecord);
        }
    }

    /**
     * Delegates to the current player, so mBackPlayer must already exist (at least one
     * startBackPlay) before this is called.
     */
    private boolean setPlaybackRate(EZConstants.EZPlaybackRate rate) {
        return mBackPlayer.setPlaybackRate(rate);
    }

    /**
     * Can be called before any player exists, for example from surfaceDestroyed or
     * onSelectOtherDay, hence the null check. The flags are cleared first, and the UI always
     * returns to the idle state with the large play button showing.
     */
    private void stopBackPlay() {
        isPlayOpenStatus = false;
        isSoundOpenStatus = false;
        if (mBackPlayer != null) {
            mBackPlayer.closeSound();
            mBackPlayer.stopPlayback();
        }
        mPlayerStopBtn.setBackgroundResource(R.drawable.player_play_selector);
        mPlayerSoundBtn.setBackgroundResource(R.drawable.play_control_sound_off_selector);
        mProgressBar.setVisibility(View.GONE);
        mPlayerControlLl.setVisibility(View.GONE);
        mPlayerPlayLargeBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLocalBackFileSelected(EZDeviceRecordFile record) {
        // Stops the running playback before the stored record is swapped, then starts the new one
        // with the current encryption setting.
        if (isPlayOpenStatus) {
            stopBackPlay();
        }
        mEZDeviceRecordile = record;
        isDeviceRecord = true;
        startBackPlay(isEncry, record, null);
    }

    @Override
    public void onCloudBackFileSelected(EZCloudRecordFile record) {
        if (isPlayOpenStatus) {
            stopBackPlay();
        }
        mEZCloudRecordFile = record;
        isDeviceRecord = false;
        startBackPlay(isEncry, null, record);
    }

    @Override
    public void onSelectOtherDay() {
        stopBackPlay();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases only the most recently created player.
        if (mBackPlayer != null) {
            mBackPlayer.release();
        }
    }

}
