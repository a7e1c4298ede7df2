/*
 * First step of password recovery. The user enters a phone number, requests an SMS code and types
 * it in; the submit button is enabled only while both trimmed fields are non-empty. Submitting
 * opens XiuGaiPwdActivity with type "重置密码" and the phone number. The code itself is not checked or
 * passed on by this screen.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.TitleBarActivity;
import com.sylarix.bodaxinyuan.common.view.TitleView;
import com.sylarix.bodaxinyuan.module.mine.module.SendSmsModule;
import com.sylarix.bodaxinyuan.module.mine.module.TimeCount;
import com.sylarix.bodaxinyuan.utils.AppUtil;
import com.sylarix.bodaxinyuan.utils.IntentUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;

/*
 * 找回/重置密码
 * */
public class GetBackPwdActivity extends TitleBarActivity implements View.OnClickListener {

    private EditText et_username, et_code;
    private Button btn_getSmsCode, btn_submit;

    @Override
    protected void setActivityTitle(TitleView titleView) {
        titleView.setActivityTitle("找回密码");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getbackpwd);
        initView();
    }

    private void initView() {

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        et_username = findViewById(R.id.et_username);
        et_code = findViewById(R.id.et_code);
        btn_getSmsCode = findViewById(R.id.btn_getSmsCode);
        btn_getSmsCode.setOnClickListener(this);
        // The watcher is attached to the code field only, so editing the phone number alone does
        // not change the button. For example, clearing the phone after typing a code leaves submit
        // enabled until the code field changes again.
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                String verifyCodeTrim = et_code.getText().toString().trim();
                String phone = et_username.getText().toString().trim();
//                判断验证码输入内容是不是为空 及手机号码是否为空 如果不为空 我让按钮可以点击 如果为空 则不可以点击
                if (!TextUtils.isEmpty(verifyCodeTrim) && !TextUtils.isEmpty(phone)) {
                    btn_submit.setEnabled(true);
                } else {
                    btn_submit.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //输入正确的手机号码后 发送请求获取验证码
            case R.id.btn_getSmsCode:
                String username = et_username.getText().toString().trim();
                // A number rejected by AppUtil.isMobile only shows a toast; no request is sent and
                // no countdown starts.
                if (AppUtil.isMobile(username)) {
                    sendSms();
                    // Counts down 60 seconds in one-second ticks on the SMS button. It starts
                    // right after the request is sent, regardless of the request's outcome.
                    TimeCount mTimeCount = new TimeCount(60000, 1000, btn_getSmsCode);
                    mTimeCount.start();
                } else {
                    ToastUtil.show(this, "请输入正确的手机号");
                }
                break;
            // 跳转至重置密码 传值到下一个界面 填充手机号
            case R.id.btn_submit:
                Intent mIntent = new Intent(this, XiuGaiPwdActivity.class);
                mIntent.putExtra("type", "重置密码");
                // The trimmed phone number is passed so the next screen can fill it in.
                mIntent.putExtra("username", et_username.getText().toString().trim());
                IntentUtil.startNewActivityWithData(this, mIntent);
                break;
            default:
                break;
        }
    }

    /*
     * 发送短信验证
     * */
    private void sendSms() {
        SendSmsModule smsModule = new SendSmsModule(this, true);
        smsModule.sendMessage(this, et_username.getText().toString().trim());
        // Success shows the server's message as a toast; an error gives no feedback.
        smsModule.setsmsSuccessListener(new SendSmsModule.sendSmsSuccessListener() {
            @Override
            public void setSmsSuccess(String message) {
                ToastUtil.show(GetBackPwdActivity.this, message);
            }

            @Override
            public void sendSmsError() {

            }
        });
    }

}
