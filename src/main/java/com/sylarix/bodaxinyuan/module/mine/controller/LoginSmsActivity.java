/*
 * Runs the SMS-code login screen, where the user types a phone number, requests a code and then
 * logs in with it. The login button is enabled only when the trimmed phone and code fields are
 * both non-empty and the agreement box is checked. Tapping login sends phone and code through
 * LoginSmsModule; on success the village id is saved and onLoginSuccess broadcasts "loginSucceed"
 * locally, sets RESULT_OK and closes the screen. The storage-permission path in getPermission and
 * onRequestPermissionsResult also ends in onLoginSuccess, either directly when both permissions
 * are held or after the request returns.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.permission.DefaultPermissHelper;
import com.sylarix.bodaxinyuan.common.view.MyActivity;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.module.mine.module.LoginSmsModule;
import com.sylarix.bodaxinyuan.module.mine.module.SendSmsModule;
import com.sylarix.bodaxinyuan.module.mine.module.TimeCount;
import com.sylarix.bodaxinyuan.utils.AppUtil;
import com.sylarix.bodaxinyuan.utils.IntentUtil;
import com.sylarix.bodaxinyuan.utils.PermissionHintHelper;
import com.sylarix.bodaxinyuan.utils.SharedPreferencesUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;
import com.sylarix.bodaxinyuan.webview.BrowserActivity;
import com.sylarix.bodaxinyuan.webview.WebUrl;

public class LoginSmsActivity extends MyActivity implements View.OnClickListener {
    private String TAG=LoginSmsActivity.class.getSimpleName();
    private ImageView login_iview_back;
    private CheckBox select_all;
    private TextView tv_agreement;
    private TextView tv_mmlogin;
    private EditText et_username;
    private EditText et_code;
    private Button btn_getSmsCode;
    private Button btn_login;
    private TextView tv_forgetpwd;
    /**
     * Receives every permission result from onRequestPermissionsResult, after the login check
     * there.
     */
    private DefaultPermissHelper mPermissHelper;
    /**
     * Created only inside getPermission, so it stays null until that runs;
     * onRequestPermissionsResult null-checks it for that reason.
     */
    private PermissionHintHelper hintHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_yzm_layout);
        mPermissHelper = new DefaultPermissHelper();
        mPermissHelper.setFullCheck(true);
        initView();
    }

    private void initView() {
        login_iview_back = findViewById(R.id.login_iview_back);
        select_all = findViewById(R.id.select_all);
        tv_agreement = findViewById(R.id.tv_agreement);
        tv_mmlogin = findViewById(R.id.tv_mmlogin);
        et_username = findViewById(R.id.et_username);
        et_code = findViewById(R.id.et_code);
        btn_getSmsCode = findViewById(R.id.btn_getSmsCode);
        btn_login = findViewById(R.id.btn_login);
        tv_forgetpwd = findViewById(R.id.tv_forgetpwd);

        login_iview_back.setOnClickListener(this);
        tv_forgetpwd.setOnClickListener(this);
        tv_mmlogin.setOnClickListener(this);
        btn_getSmsCode.setOnClickListener(this);
        btn_login.setOnClickListener(this);

        // Login enablement is recomputed here when the code field changes and in the checkbox
        // listener, with the same rule: e.g. phone filled, code "  " trims to empty, so the button
        // stays disabled.
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String et_code_str = et_code.getText().toString().trim();
                String et_phone_str = et_username.getText().toString().trim();

                boolean is_all_checked = select_all.isChecked();
                if (!TextUtils.isEmpty(et_code_str) && !TextUtils.isEmpty(et_phone_str) && is_all_checked) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }
            }
        });

        initTvAgreement();

    }

    private void initTvAgreement() {
        // Each link text becomes its own clickable span that opens the matching WebUrl page.
        SpannableString privacyPolicySpanned = getClickableSpan("《示例社区隐私政策》", WebUrl.YINSIZHENGCE);
        SpannableString serviceSpanned = getClickableSpan("《示例社区用户服务协议》", WebUrl.FUWUXIEYI);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("我已阅读并同意");
        spannableStringBuilder.append(privacyPolicySpanned);
        spannableStringBuilder.append("及");
        spannableStringBuilder.append(serviceSpanned);
        tv_agreement.setText(spannableStringBuilder);
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        // 禁止长按
        tv_agreement.setLongClickable(false);
        // Returning true marks the long press as handled, so no selection or context menu appears
        // over the links.
        tv_agreement.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses the isChecked argument rather than reading the box, which gives the same
                // value as select_all.isChecked() inside this callback.
                String et_code_str = et_code.getText().toString().trim();
                String et_phone_str = et_username.getText().toString().trim();

                if (!TextUtils.isEmpty(et_code_str) && !TextUtils.isEmpty(et_phone_str) && isChecked) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }
            }
        });
    }

    /**
     * Puts three spans over the whole text: an underline, a ClickableSpan that opens
     * BrowserActivity with webUrl under the extra "web_url", and a foreground color from
     * R.color._D5900A.
     */
    private SpannableString getClickableSpan(String text_link_word, final String webUrl) {
        SpannableString spanableInfo = new SpannableString(text_link_word);
        //设置下划线文字
        spanableInfo.setSpan(new UnderlineSpan(), 0, text_link_word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The default ClickableSpan drawing turns underlining on, so it is switched off
                // here after the super call.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginSmsActivity.this, BrowserActivity.class);
                intent.putExtra("web_url", webUrl);
                IntentUtil.startNewActivityWithData(LoginSmsActivity.this, intent);
            }
        }, 0, text_link_word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置颜色
        spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._D5900A)), 0, text_link_word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    @Override
    public void onClick(View v) {
        // All five clickable views share this listener and are told apart by view id.
        switch (v.getId()) {
            case R.id.login_iview_back:
                finish();
                break;
            case R.id.tv_forgetpwd:
                Intent fpwdIntent = new Intent(this, GetBackPwdActivity.class);
                IntentUtil.startNewActivityWithData(this, fpwdIntent);
                break;
            case R.id.tv_mmlogin:
                this.finish();
                break;
            case R.id.btn_getSmsCode:
                String phone = et_username.getText().toString().trim();
                // The code is requested only for a number that AppUtil.isMobile accepts; the 60000
                // ms countdown ticking every 1000 ms (60 ticks) drives btn_getSmsCode and starts
                // right after sendSms returns, without waiting for its listener.
                if (AppUtil.isMobile(phone)) {
                    sendSms();
                    TimeCount timeCount = new TimeCount(60000, 1000, btn_getSmsCode);
                    timeCount.start();
                } else {
                    ToastUtil.show(this, "请输入正确的手机号");
                }
                break;
            case R.id.btn_login:
                smsLogin();
                break;
        }
    }

    /**
     * Receivers must be registered with LocalBroadcastManager in this process to get the
     * "loginSucceed" action; RESULT_OK goes back to a caller that started this screen for a
     * result.
     */
    private void onLoginSuccess(){
        Intent intent = new Intent("loginSucceed");
        //发送广播
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        setResult(RESULT_OK);
        finish();
    }

    private void getPermission() {
        hintHelper = new PermissionHintHelper();
        // Both read and write storage must be granted to skip the request; if either is missing,
        // the hint is shown and both are requested with request code 10002.
        boolean storagePermission1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean storagePermission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!storagePermission1 || !storagePermission2) {//判断是否有文件读取权限
            hintHelper.showPermissionHint(this, "需要访问您设备上的照片、视频、音频等媒体文件，该权限将用于门禁视频对讲功能。");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}// 请求的权限
                    , 10002);//请求码
        } else {
            hintHelper.dismiss();
            onLoginSuccess();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Completes login whenever the result carries exactly two permissions and two grant
        // values, without checking requestCode or whether they were granted.
        if (permissions.length == 2 && grantResults.length == 2) {
            if (hintHelper != null) {
                hintHelper.dismiss();
            }
            onLoginSuccess();
        }
        mPermissHelper.handlePermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Creates a new LoginSmsModule on each tap; the success listener is attached after smsLogin is
     * called.
     */
    private void smsLogin(){
        String code = et_code.getText().toString().trim();
        String phoneNum = et_username.getText().toString().trim();

        LoginSmsModule module = new LoginSmsModule(LoginSmsActivity.this, true);
        module.smsLogin(this, phoneNum, code);
        module.setSmsLoginSuccessListener(new LoginSmsModule.SmsLoginSuccessListener() {
            @Override
            public void smsLoginSuccess(LoginNormalRsp loginNormalRsp) {
                MyApplication.getInstance().getSharedPreferencesUtil();
                // Stores the villageId from the login result under "home_villageId", then toasts
                // the response's getError text before finishing.
                SharedPreferencesUtil.putData("home_villageId",loginNormalRsp.getResult().getVillageId());
                ToastUtil.show(LoginSmsActivity.this,loginNormalRsp.getError());

                onLoginSuccess();
            }

            @Override
            public void smsLoginError() {

            }
        });
    }

    /**
     * Sends the trimmed phone number through a new SendSmsModule on each call; on success the
     * returned text is shown as a toast, and errors are ignored.
     */
    private void sendSms(){
        SendSmsModule module = new SendSmsModule(LoginSmsActivity.this, true);
        module.sendMessage(this, et_username.getText().toString().trim());
        module.setsmsSuccessListener(new SendSmsModule.sendSmsSuccessListener() {
            @Override
            public void setSmsSuccess(String text) {
                ToastUtil.show(LoginSmsActivity.this,text);
            }

            @Override
            public void sendSmsError() {

            }
        });
    }
}
