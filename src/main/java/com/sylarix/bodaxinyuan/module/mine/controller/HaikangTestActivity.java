/*
 * A test screen for the device video features. The radio group records which feature is chosen.
 * The button copies the four text fields into the static Gloabals fields, keeping the stored value
 * for any field left blank. It then starts BackPlayActivity for playback or
 * HaikangRealPlayActivity for the other choices. No data is passed in the intent; the entered
 * values live only in Gloabals, so they carry over to later visits of this screen.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.Gloabals;
import com.sylarix.bodaxinyuan.common.view.TitleBarActivity;
import com.sylarix.bodaxinyuan.common.view.TitleView;
import com.sylarix.bodaxinyuan.module.mine.controller.backplay.BackPlayActivity;
import com.sylarix.bodaxinyuan.module.mine.module.GetYunMouTokenModule;

/**
 * Test screen: reads token, device serial, verify code and channel number into Gloabals, then
 * opens BackPlayActivity for playback or HaikangRealPlayActivity for the other functions.
 */
public class HaikangTestActivity  extends TitleBarActivity {

    private EditText mTokenEt;
    private EditText mDeviceSerialEt;
    private EditText mDeviceVerifyCodeEt;
    private EditText mDeviceChannelNoEt;
    private Button mSkipIntoBtn;
    private RadioGroup mFuncChooseRg;
    // 默认实时播放标识
    private int mFuncChooseType = 0;

    @Override
    protected void setActivityTitle(TitleView titleBar) {
        titleBar.setActivityTitle("测试");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haikang_test);

    // Only wires up views and listeners; no network request starts when the screen opens.
    initView();
    }

    /**
     * Builds a GetYunMouTokenModule with its second argument false and starts its token request;
     * this method neither reads nor stores any result itself.
     */
    private void getToken() {
        new GetYunMouTokenModule(this, false).getYunMouToken();
    }

    private void initView() {
        mTokenEt = findViewById(R.id.client_token_et);
        mDeviceSerialEt = findViewById(R.id.device_serial_et);
        mDeviceVerifyCodeEt = findViewById(R.id.device_verify_code_et);
        mDeviceChannelNoEt = findViewById(R.id.device_channel_no_et);
        mSkipIntoBtn = findViewById(R.id.skip_into_btn);
        mFuncChooseRg = findViewById(R.id.func_rg);
        // Maps the checked radio id to 0 (real-time), 1 (playback) or 2 (video talk); an
        // unrecognised id leaves the previous choice in place.
        mFuncChooseRg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.func_id_real_paly_rb:
                    mFuncChooseType = 0;
                    break;
                case R.id.func_id_back_paly_rb:
                    mFuncChooseType = 1;
                    break;
                case R.id.func_id_video_talk_rb:
                    mFuncChooseType = 2;
                    break;
                default:
                    break;
            }
        });

        mSkipIntoBtn.setOnClickListener(v -> {
            String accessToken = mTokenEt.getText().toString().trim();
            String deviceSerial = mDeviceSerialEt.getText().toString().trim();
            String channelStr = mDeviceChannelNoEt.getText().toString().trim();
            String verifyCode = mDeviceVerifyCodeEt.getText().toString().trim();
            // An empty field keeps what Gloabals holds. Non-numeric text makes Integer.parseInt
            // throw NumberFormatException inside this click handler.
            int channelNo = Gloabals.DEVICE_CHANNEL_NO;
            if (channelStr != null && !"".equals(channelStr)) {
                channelNo = Integer.parseInt(channelStr);
            }
            // A blank field keeps the earlier Gloabals value, so submitting an empty form reuses
            // the last device settings.
            Gloabals.HK_TOKEN = TextUtils.isEmpty(accessToken) ? Gloabals.HK_TOKEN : accessToken;
            Gloabals.DEVICE_SERIAL = TextUtils.isEmpty(deviceSerial) ? Gloabals.DEVICE_SERIAL : deviceSerial;
            Gloabals.VERIFY_CODE = TextUtils.isEmpty(verifyCode) ? Gloabals.VERIFY_CODE : verifyCode;
            // Written without a check because channelNo already falls back to the stored channel
            // when the field is empty.
            Gloabals.DEVICE_CHANNEL_NO = channelNo;

                // Only choice 1 goes to playback; choices 0 and 2 both open
                // HaikangRealPlayActivity, and the intent carries no extras.
                Intent intent =
                        new Intent(HaikangTestActivity.this, mFuncChooseType == 1 ? BackPlayActivity.class : HaikangRealPlayActivity.class);
            Log.e("TAG", "initView: 11111111111" );
                startActivity(intent);
        });



    }
}
