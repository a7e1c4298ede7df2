/*
 * Records one audio clip as MP3 under Records/ in the app's files directory and returns its path
 * and length to the caller. onCreate binds the button, configures the shared RecordManager and its
 * listeners, then asks for permissions through a dialog. The record button switches between start
 * or resume and pause through doPlay, with isStart and isPause tracking the recorder, and doStop
 * ends the recording. The recorder then calls the result listener, which stores the path and
 * duration; only when the title-bar "完成" has set finishOnResult does it set RESULT_OK with both
 * extras and finish. The back paths finish without a result.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.dialog.TipDialog;
import com.sylarix.bodaxinyuan.common.view.TitleBarActivity;
import com.sylarix.bodaxinyuan.common.view.TitleView;
import com.sylarix.bodaxinyuan.utils.LogUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;
import com.yanzhenjie.permission.AndPermission;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.AudioView;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;

public class AudioRecordActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Extra keys on the result intent: the absolute file path as a String and the duration as a
     * long in seconds.
     */
    public static final String AUDIOFILEPATH = "audio_filepath";
    public static final String AUDIOFILETIME = "audio_fileTime";
    private static final String TAG = AudioRecordActivity.class.getSimpleName();
    final RecordManager recordManager = RecordManager.getInstance();
    private boolean isStart;
    private boolean isPause;
    private Button btRecord;
    private AudioView audioView;
    private String audioFilePath;

    /**
     * Whole seconds of the last finished recording, derived from the millisecond length the
     * recorder reports.
     */
    private long timeSeconds;
    /** Set by "完成": the result listener then hands the file back and finishes. */
    private boolean finishOnResult;

    @Override
    protected void setActivityTitle(TitleView titleView) {
        titleView.setActivityTitle("语音录制");
        titleView.setActivityTitleRight(R.string.wancheng);// 设置监听
        titleView.setRightViewClickedListener(new TitleView.RightViewClickedListener() {
            @Override
            public void onRightViewClicked(View v, View rightView) {
                // audioFilePath and timeSeconds are filled only by the result listener, which the
                // recorder calls after stop(); it hands them back. With nothing recorded no result
                // comes, so the screen closes with none, as a cancel does.
                if (isStart || isPause) {
                    finishOnResult = true;
                    doStop();
                } else {
                    finish();
                }
            }
        });
        titleView.setOnBackButtonClicked(new TitleView.BackButtonClickedListener() {
            @Override
            public void onBaclButtonClicked(View v, View backView) {
                doStop();
                ToastUtil.show(AudioRecordActivity.this,"取消录制");
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audiorecord);

        initView();
        initRecord();
        requestPermission();
    }

    private void requestPermission() {
        // The explanation dialog comes first; only its confirm button starts the runtime request,
        // and cancel closes the screen. Granting does nothing further and a permanent denial only
        // shows a toast, so the record button stays usable either way.
        TipDialog tipDialog = new TipDialog(this, "权限申请",
                "是否允许访问您设备上的照片，媒体内容和文件，视频音乐和音频？\n" +
                        "权限用于视频对讲、门禁呼叫，图片缓存等服务。",
                "取消", "确定");
        tipDialog.show();
        tipDialog.setSureListener(new TipDialog.TipSureListener() {
            @Override
            public void onSure() {
                AndPermission.with(AudioRecordActivity.this)
                        .runtime()
                        .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")
                        .onGranted(permissions -> {
                            // Storage permission are allowed.
                        })
                        .onDenied(permissions -> {
                            // Storage permission are not allowed.
                            if (AndPermission.hasAlwaysDeniedPermission(AudioRecordActivity.this, permissions)) {
                                // Go to the setting interface.
                                ToastUtil.show(AudioRecordActivity.this, "请前往设置页面，允许相关权限");
                            }
                        })
                        .start();
            }

            @Override
            public void onCancel() {
                tipDialog.dismiss();

                finish();
            }
        });
    }

    private void initView() {
        btRecord = findViewById(R.id.btRecord);
        btRecord.setOnClickListener(this);
        audioView = findViewById(R.id.audioView);

    }

    private void initRecord() {
        recordManager.init(MyApplication.getInstance(), false);
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3);//切换文件存储格式
        // Recordings go to internal app storage, at getFilesDir() followed by "/Records/".
        String rootDir = getFilesDir() + "/Records/";
        LogUtil.i("audiorec==", "recordDir=" + rootDir);
        recordManager.changeRecordDir(rootDir);
        initRecordEvent();

    }

    private void initRecordEvent() {
        recordManager.setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                LogUtil.i(TAG, "onStateChange %s" + state.name());
            }

            @Override
            public void onError(String error) {
                LogUtil.i(TAG, "onError %s" + error);
            }
        });
        // 录音分贝大小变化监听器
        recordManager.setRecordSoundSizeListener(new RecordSoundSizeListener() {
            @Override
            public void onSoundSize(int db) {
            }
        });
        // 录音结果监听器
        recordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
                audioFilePath = result.getAbsolutePath();
                LogUtil.i("audiorec==", "RecordResultListener，录音文件=" + audioFilePath);

                // The length comes back in milliseconds and integer division truncates it, so
                // 12,800 ms gives 12 seconds.
                long fileVoiceTime = RecordHelper.getAudioFileVoiceTime(result.getAbsolutePath());
                timeSeconds = fileVoiceTime / 1000;
                Log.i("audiorec==", "RecordResultListener，录音文件时长=" + timeSeconds + "秒");
                // The flag stays false after a back press, so a result arriving then only updates
                // the fields and logs.
                if (finishOnResult) {
                    //返回音频文件路径+音频时长
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra(AUDIOFILEPATH, audioFilePath);
                    resultIntent.putExtra(AUDIOFILETIME, timeSeconds);
                    setResult(Activity.RESULT_OK, resultIntent);

                    finish();
                }
            }
        });

        /// 录音频谱监听器
        recordManager.setRecordFftDataListener(new RecordFftDataListener() {
            @Override
            public void onFftData(byte[] data) {
                // Each spectrum frame from the recorder is handed straight to the view for drawing
                // the wave.
                audioView.setWaveData(data);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btRecord:
                // The button label doubles as the state: "开始录制" starts or resumes, and "暂停录制"
                // pauses. Changing a label means making the same change here, in doStop and in
                // doPlay.
                if (TextUtils.equals(btRecord.getText().toString(), "开始录制")) {
                    doPlay();
                } else if (TextUtils.equals(btRecord.getText().toString(), "暂停录制")) {
                    doPlay();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 停止录制
     */
    private void doStop() {
        // Clearing both flags makes the next button press call start(), beginning a new file
        // instead of resuming the old one.
        recordManager.stop();
        btRecord.setText("开始录制");
        isPause = false;
        isStart = false;
    }

    /**
     * 开始/暂停录制
     */
    private void doPlay() {
        // The recorder moves from idle to recording by start, from recording to paused by pause,
        // and from paused back to recording by resume. isPause stays true after a resume and only
        // doStop clears it, so after any pause "完成" still finds a recording to stop.
        if (isStart) {
            recordManager.pause();
            btRecord.setText("开始录制");
            isPause = true;
            isStart = false;
        } else {
            if (isPause) {
                recordManager.resume();
            } else {
                recordManager.start();//开始录制
            }
            btRecord.setText("暂停录制");
            isStart = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Like the title bar's back button, this stops the recorder and finishes without
        // setResult, so the caller gets RESULT_CANCELED.
        doStop();
        // The recorder is stopped before finishing, so a recording in progress ends here, and its
        // result, if one arrives, is not handed back.
        ToastUtil.show(AudioRecordActivity.this, "取消录制");
        finish();
    }
}
