/*
 * Runs the account-and-password login screen and completes the login locally once the server
 * accepts it. The login button is enabled only when both fields are non-empty and the agreement
 * box is checked. The agreement text links each policy to BrowserActivity. A tap on login sends
 * the shared loginRequest through LoginModule, and its success callback stores the response and
 * calls onLoginSuccess. That method saves the village id, the remembered accounts list and the
 * token in SharedPreferencesUtil, starts the H5-address and home-data requests, sends refresh
 * broadcasts and finishes. Finishing the SMS login screen with RESULT_OK also closes this
 * activity.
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

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.permission.DefaultPermissHelper;
import com.sylarix.bodaxinyuan.common.view.MyActivity;
import com.sylarix.bodaxinyuan.module.home.bean.HomeValueBean;
import com.sylarix.bodaxinyuan.module.mine.bean.HomeRspNew;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginRequest;
import com.sylarix.bodaxinyuan.module.mine.bean.UserNamesBean;
import com.sylarix.bodaxinyuan.module.mine.module.GetH5AddressModule;
import com.sylarix.bodaxinyuan.module.mine.module.HomeNewValueModule;
import com.sylarix.bodaxinyuan.module.mine.module.LoginModule;
import com.sylarix.bodaxinyuan.utils.IntentUtil;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.PermissionHintHelper;
import com.sylarix.bodaxinyuan.utils.SharedPreferencesUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;
import com.sylarix.bodaxinyuan.webview.BrowserActivity;
import com.sylarix.bodaxinyuan.webview.WebUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 类描述：用户登陆页面
 */
public class LoginActivity extends MyActivity implements View.OnClickListener {

    private ImageView login_iview_back;
    private CheckBox select_all;
    private EditText et_username, et_userpwd;
    private TextView tv_forgetpwd, tv_register, tv_yzmlogin;
    private Button btn_login;
    private TextView tv_agreement;
    /**
     * Read from the launch intent's PARAMETER_INTENT extra in onCreate; may be null when the
     * caller did not supply it.
     */
    private Intent mParameterIntent;//后续跳转Intent
    private String mJumpUrl;//后续跳转地址url
    private String need_vip;//是否需要先开通会员
    public static final String INTENT_FROM = "intent_from";
    public static final String JUMP_URL = "Jump-url";
    public static final String PARAMETER_INTENT = "parameter-intent";
    public static final String NEED_VIP = "need-vip";//是否需要开通会员跳转
    public static final String NEED_VIP_YES = "need-vip-yes";
    /**
     * Local broadcast action sent by onLoginSuccess so that listeners reload their data after a
     * login.
     */
    public static final String ACTION_LOGIN_SUCCEED = "loginSucceed";//登陆成功广播

    //强制账号下线
    public static final String FORCE_LOGINOUT_BROADCAST = "force-loginout-broadcast";

    /**
     * Sent by both the getH5Address and the getLoginValue success callbacks, so a receiver may get
     * it twice for one login.
     */
    public static final String ACTION_HADDRESS_SUCCEED = "getDataSucceed";//h5链接广播

    /**
     * Starts true and is set to false in onLoginSuccess when the stored account list already holds
     * the username just used; it decides whether a new entry is appended.
     */
    private Boolean isNewAccount = true;
    /**
     * Request code for the SMS login screen, matched again in onActivityResult.
     */
    private static final int SMSLOGIN_REQ = 1025;//验证码登录
    private String TAG = LoginActivity.class.getSimpleName();
    private LoginNormalRsp loginNormalRsp;
    private PermissionHintHelper hintHelper;
    private String from = "";//从哪个页面进入
    private DefaultPermissHelper mPermissHelper;
    /**
     * Filled by login() and read again in onLoginSuccess to record the account, so it holds the
     * credentials of the latest attempt.
     */
    LoginRequest loginRequest = new LoginRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        Intent intent = getIntent();
        mPermissHelper = new DefaultPermissHelper();
        mPermissHelper.setFullCheck(true);
        mParameterIntent = intent.getParcelableExtra(PARAMETER_INTENT);
        mJumpUrl = intent.getStringExtra(JUMP_URL);
        need_vip = intent.getStringExtra(NEED_VIP);
        // The "from" extra defaults to an empty string so that from.equals in onLoginSuccess is
        // not called on null.
        from = intent.getStringExtra("from") == null ? "" : intent.getStringExtra("from");
        initView();
    }

    private void initView() {
        login_iview_back = findViewById(R.id.login_iview_back);
        select_all = findViewById(R.id.select_all);
        tv_agreement = findViewById(R.id.tv_agreement);
        et_username = findViewById(R.id.et_username);
        et_userpwd = findViewById(R.id.et_userpwd);
        btn_login = findViewById(R.id.btn_login);
        tv_forgetpwd = findViewById(R.id.tv_forgetpwd);
        tv_yzmlogin = findViewById(R.id.tv_yzmlogin);
        tv_register = findViewById(R.id.tv_register);
        login_iview_back.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_forgetpwd.setOnClickListener(this);
        tv_yzmlogin.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        // One watcher is shared by both input fields, so typing in either one re-evaluates the
        // enable rule using the current text of both.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = et_userpwd.getText().toString().trim();
                String username = et_username.getText().toString().trim();
                // The empty branch leaves the button as it is; only the checkbox listener in
                // initTvAgreement sets it back to disabled.
                if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(username) || !select_all.isChecked()) {
                } else {
                    btn_login.setEnabled(true);
                }
            }
        };
        et_userpwd.addTextChangedListener(watcher);
        et_username.addTextChangedListener(watcher);
        initTvAgreement();
    }

    private void initTvAgreement() {
        SpannableString privacyPolicySpanned = getClickableSpan("《博大新元隐私政策》", WebUrl.YINSIZHENGCE);
        SpannableString serviceSpanned = getClickableSpan("《博大新元用户服务协议》", WebUrl.FUWUXIEYI);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("我已阅读并同意").append(privacyPolicySpanned).append("及").append(serviceSpanned);
        tv_agreement.setText(spannableStringBuilder);
        // LinkMovementMethod is needed so that taps reach the ClickableSpan instances; without it
        // the links do not respond.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_agreement.setLongClickable(false);
        // Returning true consumes the long press, so no text-selection menu appears on the
        // agreement text.
        tv_agreement.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Checking or unchecking the box recomputes the full rule: enabled only if the trimmed
        // password and username are both non-empty and the box is now checked.
        select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String pwd = et_userpwd.getText().toString().trim();
                String username = et_username.getText().toString().trim();
                if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(username) && isChecked) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_iview_back:
                finish();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_forgetpwd:
                IntentUtil.startNewActivityWithData(this, new Intent(this, GetBackPwdActivity.class));
                break;
            case R.id.tv_register:
                IntentUtil.startNewActivityWithData(this, new Intent(this, RegisterActivity.class));

                break;
            case R.id.tv_yzmlogin:
                Intent intent = new Intent(this, LoginSmsActivity.class);

                // Started for a result with SMSLOGIN_REQ so that onActivityResult can close this
                // screen once the SMS login reports RESULT_OK.
                IntentUtil.startNewActivityForResultWithData(this, SMSLOGIN_REQ, intent);
                break;
            default:
                break;

        }
    }

    /**
     * Completes a login after the server accepts it; login() sets loginNormalRsp before calling
     * this method.
     */
    private void onLoginSuccess() {
        if (from.equals("BrowserActivity")) {
            // Static flag read by BrowserActivity so that the page it returns to reloads after a
            // login started from there.
            BrowserActivity.isBrowserActivityRefresh = true;
        }
        if (loginNormalRsp == null) {
            ToastUtil.show(LoginActivity.this, "登录失败，请重试");
            return;
        }


        // Shows the server's getError() text as the toast, even on success.
        ToastUtil.show(LoginActivity.this, loginNormalRsp.getError());
        MyApplication.getInstance().getSharedPreferencesUtil();
        // The village id must be stored before getLoginValue runs, because that method reads it
        // back from the same key.
        SharedPreferencesUtil.putData("home_villageId", loginNormalRsp.getResult().getVillageId());

        getH5Address();
        //加载首页数据
        getLoginValue();

        //存储用户名用于登录页面显示
        MyApplication.getInstance().getSharedPreferencesUtil();
        // Remembered accounts are kept as one JSON string under "userNames"; an empty value means
        // none has been saved yet.
        String userNames = (String) SharedPreferencesUtil.getData("userNames", "");

        if (TextUtils.isEmpty(userNames)) {
            // With no saved data, a new list is built that holds only the current username and
            // password.
            UserNamesBean userNamesBean = new UserNamesBean();
            UserNamesBean.UserName userName = new UserNamesBean.UserName();
            List<UserNamesBean.UserName> userNameList = new ArrayList<>();
            userName.setUserName(loginRequest.getUsername());
            userName.setUserPassWord(loginRequest.getPassword());
            userNameList.add(userName);
            userNamesBean.setUserNames(userNameList);
            userNames = JsonUtil.toJson(userNamesBean);
        } else {
            UserNamesBean userNamesBean = JsonUtil.fromJson(userNames, UserNamesBean.class);
            UserNamesBean.UserName userName = new UserNamesBean.UserName();
            userName.setUserName(loginRequest.getUsername());
            userName.setUserPassWord(loginRequest.getPassword());
            // Updates the password of any entry whose username matches. For example, with stored
            // [a, b] a login as b replaces b's password and the list keeps two entries, while a
            // login as c leaves isNewAccount true and c is appended, giving three.
            for (int i = 0; i < userNamesBean.getUserNames().size(); i++) {
                if (userNamesBean.getUserNames().get(i).getUserName().equals(loginRequest.getUsername())) {
                    isNewAccount = false;
                    userNamesBean.getUserNames().get(i).setUserPassWord(loginRequest.getPassword());
                }

            }
            if (isNewAccount) {
                userNamesBean.getUserNames().add(userName);
            }


            userNames = JsonUtil.toJson(userNamesBean);
        }
        MyApplication.getInstance().getSharedPreferencesUtil();
        SharedPreferencesUtil.putData("userNames", userNames);


        //token
        MyApplication.getInstance().getSharedPreferencesUtil();
        // Stores the session token under the key "tokin".
        SharedPreferencesUtil.putData("tokin", loginNormalRsp.getResult().getToken());

        //登录状态
        if (loginNormalRsp != null) {
            String tel = loginNormalRsp.getResult().getUserInfo().getPhone();
        }

        //发送广播告诉首页数据需要刷新
        Intent intent = new Intent(ACTION_LOGIN_SUCCEED);
        // Tells local listeners that login succeeded, so home data can be refreshed.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        //发送刷新广播
        Intent statusIntent = new Intent("android.intent.action.CART_BROADCAST");
        statusIntent.putExtra("data", "refresh");
        LocalBroadcastManager.getInstance(this).sendBroadcast(statusIntent);
        // The same CART_BROADCAST intent is sent both through LocalBroadcastManager and as a
        // normal system broadcast, so receivers registered either way get it.
        sendBroadcast(statusIntent);
        finish();
    }

    private void getPermission() {
        hintHelper = new PermissionHintHelper();
        boolean hasStoragePermission = ContextCompat
                .checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean hasStorageSdPermission = ContextCompat
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!hasStoragePermission || !hasStorageSdPermission) {
            hintHelper.showPermissionHint(this, "需要访问您设备上的照片、视频、音频等媒体文件，该权限将用于门禁视频对讲功能。");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10002);
        } else {
            hintHelper.dismiss();
            onLoginSuccess();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The completion step runs when exactly two permissions and two results come back,
        // whatever the individual grant values; the result is also passed on to mPermissHelper.
        if (permissions.length == 2 && grantResults.length == 2) {
            if (hintHelper != null) {
                hintHelper.dismiss();
            }
            onLoginSuccess();
        }

        mPermissHelper.handlePermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Three spans each cover the whole string from 0 to its length: an underline, a click handler
     * that opens the url in BrowserActivity, and a foreground color from resources.
     */
    private SpannableString getClickableSpan(String str, final String url) {
        SpannableString spannableString = new SpannableString(str);
        //第二个参数A：为开始的位置
        //第三个参数B：为结束的位置
        //第四个参数Spannable.SPAN_EXCLUSIVE_EXCLUSIVE：java为我们提供的St参数，也有Includie包括
        spannableString.setSpan(new UnderlineSpan(), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Turns off the underline flag on the paint during ClickableSpan's draw step,
                // overriding the link styling it applies by default.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(LoginActivity.this, BrowserActivity.class);
                intent.putExtra("web_url", url);
                IntentUtil.startNewActivityWithData(LoginActivity.this, intent);
            }
        }, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._D5900A)), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Reads the trimmed field values into the shared loginRequest and starts the request. A
     * success callback stores the response in the loginNormalRsp field and then runs
     * onLoginSuccess; LoginError does nothing on this screen.
     */
    private void login() {
        String username = et_username.getText().toString().trim();
        String password = et_userpwd.getText().toString().trim();

        loginRequest.setPassword(password);
        loginRequest.setUsername(username);
        final LoginModule loginModule = new LoginModule(this, true);
        loginModule.LoginNormal(loginRequest);
        loginModule.setLoginSuccessListener(new LoginModule.LoginSuccessListener() {
            @Override
            public void LoginSuccess(LoginNormalRsp loginNormalRsp) {
                LoginActivity.this.loginNormalRsp = loginNormalRsp;
                onLoginSuccess();
            }

            @Override
            public void LoginError() {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the SMS login request closes this screen; any other result or
        // request code leaves it open.
        if (resultCode == RESULT_OK) {
            if (requestCode == SMSLOGIN_REQ) {
                finish();
            }
        }
    }

    /**
     * Requests the H5 address data without blocking the UI flow; on success it broadcasts
     * ACTION_HADDRESS_SUCCEED, and errors are ignored.
     */
    public void getH5Address() {
        final GetH5AddressModule getH5AddressModule = new GetH5AddressModule(this, false);
        getH5AddressModule.getH5Add();
        getH5AddressModule.setGetViagglelxListener(new GetH5AddressModule.GetH5Listener() {
            @Override
            public void getH5addressSuccess(HomeRspNew hrn) {
                //发送广播告诉H5动作数据需要刷新
                Intent intent = new Intent(ACTION_HADDRESS_SUCCEED);
                LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(intent);
            }

            @Override
            public void getH5addressError() {

            }
        });
    }

    private void getLoginValue() {
        MyApplication.getInstance().getSharedPreferencesUtil();
        // Reads the village id that onLoginSuccess stored just before; it falls back to an empty
        // string if that key is missing.
        final String villageId = (String) SharedPreferencesUtil.getData("home_villageId", "");

        final HomeNewValueModule homeNewValueModule = new HomeNewValueModule(this, false);
        homeNewValueModule.getHomeValue(villageId);
        // On success it sends the same ACTION_HADDRESS_SUCCEED action as getH5Address, and the
        // error callback does nothing.
        homeNewValueModule.setGetNewHomeListener(new HomeNewValueModule.GetNewHomeListener() {
            @Override
            public void getNewHomeSuccess(HomeValueBean newHomeRsp) {
                //发送广播告诉首页数据需要刷新
                Intent intent = new Intent(ACTION_HADDRESS_SUCCEED);
                LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(intent);
            }

            @Override
            public void getNewHomeError() {

            }
        });
    }
}
