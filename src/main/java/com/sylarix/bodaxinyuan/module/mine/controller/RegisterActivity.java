/*
 * Handles sign-up by phone: the user requests an SMS code, then submits phone, code and password
 * to create an account. onCreate reads the jump URL and VIP extras, then calls initView, which
 * binds the fields, wires the clicks and builds the agreement line whose two policy links open
 * BrowserActivity. The register button stays disabled until the agreement box is checked and all
 * three fields hold text. getMescode sends the trimmed phone through MesModule and starts a
 * countdown on the code view after success. register sends a RegisterRequest with regType "app"
 * through RegisterModule and closes the screen on success.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.MyActivity;
import com.sylarix.bodaxinyuan.module.mine.bean.MesRequest;
import com.sylarix.bodaxinyuan.module.mine.bean.RegisterRequest;
import com.sylarix.bodaxinyuan.module.mine.module.MesModule;
import com.sylarix.bodaxinyuan.module.mine.module.RegisterModule;
import com.sylarix.bodaxinyuan.module.mine.module.TimeCount;
import com.sylarix.bodaxinyuan.utils.IntentUtil;
import com.sylarix.bodaxinyuan.webview.BrowserActivity;
import com.sylarix.bodaxinyuan.webview.WebUrl;

public class RegisterActivity extends MyActivity implements View.OnClickListener {
    private String TAG = RegisterActivity.class.getSimpleName();

    private CheckBox select_all;
    private TextView tv_agreement;
    private Button btn_register;
    private EditText et_phone, et_messcode, et_pwd;
    private TextView get_mescode;

    public static final String INTENT_FROM = "intent_from";
    /**
     * 强制登出
     */
    public static final String FORCE_LOGINOUT_BROADCAST = "force-loginout-broadcast";
    /**
     * 跳转Url
     */
    public static final String JUMP_URL = "Jump-url";

    public static final String ACTION_LOGIN_SUCCEED = "loginSucceed";

    public static final String ACTION_HADDRESS_SUCCEED = "getDataSucceed";

    public static final String PARAMETER_INTENT = "parameter-intent";
    //是否需要vip
    public static final String NEED_VIP = "need-vip";
    //是否需要vip为yes
    public static final String NEED_VIP_YES = "need-vip-yes";
    /**
     * mJumpUrl and need_vip come from the JUMP_URL and NEED_VIP extras in onCreate, and each is
     * null when the launching intent does not carry it.
     */
    private String mJumpUrl;
    private String need_vip;
    private Intent mParameterIntent;
    private ImageView img_back_to;

    /* sms login */
    private static final int SMSLOGIN_REQ = 0x401;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, so its findViewById calls can resolve.
        setContentView(R.layout.register_layout);
        Intent intent = getIntent();
        mJumpUrl = intent.getStringExtra(JUMP_URL);
        need_vip = intent.getStringExtra(NEED_VIP);
        initView();
    }


    private void initView() {
        select_all = findViewById(R.id.select_all);
        tv_agreement = findViewById(R.id.tv_agreement);
        et_phone = findViewById(R.id.et_phone);
        et_messcode = findViewById(R.id.et_messcode);
        et_pwd = findViewById(R.id.et_pwd);
        btn_register = findViewById(R.id.btn_register);
        get_mescode = findViewById(R.id.get_mescode);
        btn_register.setOnClickListener(this);
        get_mescode.setOnClickListener(this);
        img_back_to = findViewById(R.id.img_back_to);
        img_back_to.setOnClickListener(this);
        // initTvAgreement runs after the fields are bound, because its listeners read et_phone,
        // et_messcode and et_pwd.
        initTvAgreement();

    }

    private void initTvAgreement() {
        // Each policy title gets its own clickable span bound to its own URL, so tapping either
        // title opens that document.
        SpannableString yinsizhengce = getClickableSpan("《博大新元隐私政策》", WebUrl.YINSIZHENGCE);
        SpannableString yonghufuwu = getClickableSpan("《博大新元用户服务协议》", WebUrl.FUWUXIEYI);


        // The builder appends the lead-in text, the first link, a joining word and the second link
        // in that order; only the two link parts carry spans.
        SpannableStringBuilder build = new SpannableStringBuilder();
        build.append("我已阅读并同意");
        build.append(yinsizhengce);
        build.append("及");
        build.append(yonghufuwu);
        tv_agreement.setText(build);
        // LinkMovementMethod makes the ClickableSpans respond to taps; without it the links would
        // be styled but would not react.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_agreement.setLongClickable(false);
        //屏蔽长按
        tv_agreement.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true marks the long press as handled, so nothing further is triggered
                // on the link text.
                return true;
            }
        });
        // The button state is computed when the box is toggled and again on every edit of the
        // three fields. It is enabled only if the box is checked and all three fields are
        // non-empty.
        CompoundButton.OnCheckedChangeListener check = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String etPhone = et_phone.getText().toString().trim();
                String etMescode = et_messcode.getText().toString().trim();
                String etPwd = et_pwd.getText().toString().trim();
                // For example, if the box is checked but et_pwd holds only spaces, trim() gives an
                // empty string and the button stays disabled.
                if (TextUtils.isEmpty(etPhone) || TextUtils.isEmpty(etMescode) || TextUtils.isEmpty(etPwd) || !b) {
                    btn_register.setEnabled(false);
                } else {
                    btn_register.setEnabled(true);
                }
            }
        };
        select_all.setOnCheckedChangeListener(check);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Calling the check listener with the box's current state re-checks the button
                // after each edit. For example, typing the last missing field while the box is
                // already checked enables the button.
                check.onCheckedChanged(select_all, select_all.isChecked());
            }
        };
        et_phone.addTextChangedListener(watcher);
        et_messcode.addTextChangedListener(watcher);
        et_pwd.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                register();
                break;
            case R.id.get_mescode:
                getMescode();
                break;
            case R.id.img_back_to:
                finish();
                break;
        }
    }

    private void getMescode() {
        MesRequest mesRequest = new  MesRequest();
        String etPhone = et_phone.getText().toString().trim();
        // The phone is sent as typed, with leading and trailing spaces removed by trim().
        mesRequest.setMobile(etPhone);
        MesModule mesModule = new MesModule(this, true);
        mesModule.LoginNormal(mesRequest);
        mesModule.setLoginSuccessListener(new MesModule.LoginSuccessListener() {
            @Override
            public void LoginSuccess(String jsonSring) {
                Log.e(TAG, "LoginSuccess: "+jsonSring );
                // The countdown is built with 60 * 1000 = 60000 and 1000 and the code view, and it
                // starts only after the code request succeeds; on failure get_mescode is left
                // unchanged.
                TimeCount timeCount = new TimeCount(60 * 1000, 1000, get_mescode);
                timeCount.start();
            }

            @Override
            public void LoginError() {

            }
        });
    }

    private void register() {
        RegisterRequest registerRequest = new RegisterRequest();
        String etPhone = et_phone.getText().toString().trim();
        String etMescode = et_messcode.getText().toString().trim();
        String etPwd = et_pwd.getText().toString().trim();

        registerRequest.setPhone(etPhone);
        registerRequest.setPassword(etPwd);
        registerRequest.setSmscode(etMescode);
        registerRequest.setRegType("app");
        RegisterModule registerModule = new RegisterModule(this, true);
        registerModule.LoginNormal(registerRequest);
        registerModule.setLoginSuccessListener(new RegisterModule.LoginSuccessListener() {
            @Override
            public void LoginSuccess(String jsonSring) {
                // On success the screen closes and returns to whatever launched it.
                finish();
            }

            @Override
            public void LoginError() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * 获取带点击事件的SpannableString
     *
     * @param content 内容
     * @param url     点击事件跳转链接
     * @return SpannableString
     */
    private SpannableString getClickableSpan(String content, final String url) {
        // Three spans cover the whole content, from 0 to its length: an underline, the click
        // action and the R.color._D5900A foreground colour. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge out of the spans, so the plain words the builder appends stay
        // unstyled.
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new UnderlineSpan(), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // super applies ClickableSpan's default link styling, and this line then turns off
                // the underline within that draw state.
                ds.setUnderlineText(false); // 去除下划线
            }

            @Override
            public void onClick(@NonNull View view) {
                Intent parameterIntent = new Intent(RegisterActivity.this,BrowserActivity.class);
                // BrowserActivity receives the document address in the "web_url" extra.
                parameterIntent.putExtra("web_url", url);
                IntentUtil.startNewActivityWithData(RegisterActivity.this, parameterIntent);


            }
        };
        spannableString.setSpan(clickableSpan, 0, content.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color._D5900A));
        spannableString.setSpan(colorSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
