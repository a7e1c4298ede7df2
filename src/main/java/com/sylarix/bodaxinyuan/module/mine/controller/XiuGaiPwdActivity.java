/*
 * Changes the password in one of two modes, chosen by the "type" intent extra that
 * setActivityTitle reads along with "username". When type equals "修改密码", the old-password row is
 * shown and submit goes through upDateChang and ChangemmModule; any other value hides that row and
 * submit goes through pwdChang and XiuGaimmModule. Both paths check the same things in the same
 * order before submitting: the fields are filled, the two new entries match, and the new password
 * fits regx. The stored "hadChangedPwd" flag is cleared in onCreate and set to true only after a
 * successful change in the first mode.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.TitleBarActivity;
import com.sylarix.bodaxinyuan.common.view.TitleView;
import com.sylarix.bodaxinyuan.module.mine.module.ChangemmModule;
import com.sylarix.bodaxinyuan.module.mine.module.LoginOutCleanDataUtil;
import com.sylarix.bodaxinyuan.module.mine.module.XiuGaimmModule;
import com.sylarix.bodaxinyuan.utils.SharedPreferencesUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XiuGaiPwdActivity extends TitleBarActivity implements View.OnClickListener {

    private EditText et_oldpwd;
    private EditText et_newpwd;
    private EditText et_confirm_newpwd;
    private Button btn_submit_xiugai;
    /**
     * Copy of the "type" extra, compared against "修改密码" in initView, onClick, upDateChang and
     * onBackPressed; a null value counts as the non-change mode, because TextUtils.equals(null,
     * "修改密码") is false.
     */
    private String type;
    private String username;
    private View line_oldpwd;

    /**
     * initView reads type, so this must run before initView; otherwise type is still null and the
     * old-password row is hidden.
     */
    @Override
    protected void setActivityTitle(TitleView mTitleView) {
        //获取数据进行初始化
        type = getIntent().getStringExtra("type");
        username = getIntent().getStringExtra("username");
        mTitleView.setActivityTitle(type);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiugaimm);
        //实例化view
        initView();
        MyApplication.getInstance().getSharedPreferencesUtil();
        // Resets the flag each time the screen opens, so only a successful change during this
        // visit sets it to true.
        SharedPreferencesUtil.putData("hadChangedPwd", false);
    }

    private void initView() {
        et_oldpwd = findViewById(R.id.et_oldpwd);
        et_oldpwd.setOnClickListener(this);
        line_oldpwd = findViewById(R.id.line_oldpwd);

        // Only change mode asks for the old password; the row's divider line is shown or hidden
        // together with the field.
        if (TextUtils.equals(type, "修改密码")){
            et_oldpwd.setVisibility(View.VISIBLE);
            line_oldpwd.setVisibility(View.VISIBLE);
        }else {
            et_oldpwd.setVisibility(View.GONE);
            line_oldpwd.setVisibility(View.GONE);
        }

        et_newpwd = findViewById(R.id.et_newpwd);
        et_confirm_newpwd = findViewById(R.id.et_confirm_newpwd);
        et_newpwd.setOnClickListener(this);
        et_confirm_newpwd.setOnClickListener(this);

        btn_submit_xiugai = findViewById(R.id.btn_submit_xiugai);
        btn_submit_xiugai.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each input field forces the soft keyboard open when tapped; the submit button hides the
        // keyboard first and then validates.
        switch (v.getId()) {
            case R.id.et_oldpwd://点击原密码的输入框

                openKeybord(et_oldpwd);
                break;
            case R.id.et_newpwd://点击新密码的输入框

                openKeybord(et_newpwd);
                break;
            case R.id.et_confirm_newpwd://点击确认新密码的输入框
                openKeybord(et_confirm_newpwd);
                break;
            case R.id.btn_submit_xiugai://修改密码按钮

                // 关闭软键盘
                closeKeybord(btn_submit_xiugai);
                if (TextUtils.equals(type, "修改密码")){
                    upDateChang();
                }else
                {
                    pwdChang();
                }

                break;
        }
    }

    /**
     * 打开键盘
     */
    public void openKeybord(TextView editText) {
        // 显示键盘
        InputMethodManager inputMethodManager = (InputMethodManager) XiuGaiPwdActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        //一：输入框聚焦
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        //二：输入法从关闭转换成另外一个状态
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 关闭键盘
     */
    public void closeKeybord(TextView editText) {
        // 关闭软键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view attached to the window gives a usable token, which is why the submit button is
        // passed in here rather than an input field.
        imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
    }

    /**
     * Full-match rule: at least one lowercase letter, one digit and one of #@!~%^&*; only those
     * characters are allowed, with a length of 6 to 16. For example, "abc12#" passes, while
     * "Abc12#" fails on the uppercase letter and "abc123" fails for lack of a symbol.
     */
    private String regx = "(?=.*[a-z])(?=.*\\d)(?=.*[#@!~%^&*])[a-z\\d#@!~%^&*]{6,16}";
    private void pwdChang() {
        String oldpwd = et_oldpwd.getText().toString().trim();
        String newpwd = et_newpwd.getText().toString().trim();
        String confirm_pwd = et_confirm_newpwd.getText().toString().trim();

        // The match is computed up front but checked last, so the empty-field and mismatch
        // messages take priority over the format message.
        Pattern p = Pattern.compile(regx);
        Matcher m = p.matcher(newpwd);
        boolean result = m.matches();
        if (TextUtils.isEmpty(newpwd)) {
            ToastUtil.show(this, "请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(confirm_pwd)) {
            ToastUtil.show(this, "请确认新密码");
            return;
        }


        if (!TextUtils.equals(newpwd, confirm_pwd)) {
            ToastUtil.show(this, "请确认两次输入密码内容相同");
            return;
        }

        if (!result) {
            ToastUtil.show(this, "请确认密码格式正确");
            return;
        }

        // In this mode the old-password field is hidden, yet its current text is still read and
        // passed to submit.
        XiuGaimmModule xiuGaimmModule = new XiuGaimmModule(this,true);
        xiuGaimmModule.submit(oldpwd, newpwd, confirm_pwd, username);
        // On success the screen closes; on error nothing happens here and the user stays on the
        // form.
        xiuGaimmModule.setLoginSuccessListener(new XiuGaimmModule.XiuGaimmListener() {
            @Override
            public void xiuGaimmSuccess() {
                finish();
            }

            @Override
            public void xiuGaimmError() {

            }
        });
    }


    private void upDateChang() {
        final String oldpwd = et_oldpwd.getText().toString().trim();
        final String newpwd = et_newpwd.getText().toString().trim();
        String confirm_pwd = et_confirm_newpwd.getText().toString().trim();

        Pattern p = Pattern.compile(regx);
        Matcher m = p.matcher(newpwd);
        boolean result = m.matches();
        // Because onClick only calls this method in change mode, the type test always holds here,
        // so an empty old password stops the submit.
        if (TextUtils.isEmpty(oldpwd) && TextUtils.equals(type, "修改密码")) {
            ToastUtil.show(this, "请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(newpwd)) {
            ToastUtil.show(this, "请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(confirm_pwd)) {
            ToastUtil.show(this, "请确认新密码");
            return;
        }


        if (!TextUtils.equals(newpwd, confirm_pwd)) {
            ToastUtil.show(this, "请确认两次输入密码内容相同");
            return;
        }

        if (!result) {
            ToastUtil.show(this, "请确认密码格式正确");
            return;
        }

        ChangemmModule changemmModule = new ChangemmModule(this,true);
        changemmModule.submit(oldpwd, newpwd, confirm_pwd, username);
        changemmModule.setLoginSuccessListener(new ChangemmModule.XiuGaimmListener() {
            @Override
            public void xiuGaimmSuccess() {
                // On success, cleanUpData runs first, then the flag is stored as true. In change
                // mode the user is then sent to LoginActivity with starttype "out". The screen
                // closes in either mode.
                LoginOutCleanDataUtil.cleanUpData();
                /*修改成功回到登录界面*/
                MyApplication.getInstance().getSharedPreferencesUtil();
                SharedPreferencesUtil.putData("hadChangedPwd", true);
                if (TextUtils.equals(type, "修改密码")){
                    ToastUtil.show(XiuGaiPwdActivity.this,"修改成功请重新登录");
                    Intent intent = new Intent(XiuGaiPwdActivity.this, LoginActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets the login screen start in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("starttype", "out");
                    Bundle b = new Bundle();
                    intent.putExtras(b);
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void xiuGaimmError() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        boolean hadChangedPwd = MyApplication.getInstance().hadChangedPwd();
        // In change mode, back either goes through the default handling or calls finish directly,
        // depending on MyApplication.hadChangedPwd(); outside change mode it always uses the
        // default handling.
        if (TextUtils.equals(type, "修改密码")) {
            if (hadChangedPwd) {
                super.onBackPressed();
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Time of the last back press in exitApp; it starts at 0, so the first call always shows the
     * toast.
     */
    private long new_time = 0;

    private void exitApp() {
        // With a first press at t=10000, new_time becomes 10000. A second press at 11500 (1500 ms
        // later) exits, but one at 12500 (2500 ms later) only shows the toast again.
        if (System.currentTimeMillis() - new_time > 2000) {//如果两次按键时间间隔大于2秒，则不退出
            ToastUtil.show(this, "再按一次退出程序");
            new_time = System.currentTimeMillis();//更新new_time
        } else {//否则退出程序
            finish();
            MyApplication.getInstance().exitApp();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the down event of the back key, routing it to onBackPressed and returning
        // true so the default key handling does not also run.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                onBackPressed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
