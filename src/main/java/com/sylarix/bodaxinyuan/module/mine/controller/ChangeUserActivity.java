/*
 * Lets the user switch to another saved account. The saved accounts are read from shared
 * preferences as JSON and shown in a list. Tapping an entry asks for confirmation, logs the
 * current session out, then logs in again with that entry's stored name and password. On a
 * successful login the new token is stored and broadcasts tell other screens to refresh before the
 * screen closes. A title-bar toggle switches the list adapter between normal and edit mode, and
 * the add button opens the login screen instead.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.dialog.TipDialog;
import com.sylarix.bodaxinyuan.common.view.TitleBarActivity;
import com.sylarix.bodaxinyuan.common.view.TitleView;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginRequest;
import com.sylarix.bodaxinyuan.module.mine.bean.UserNamesBean;
import com.sylarix.bodaxinyuan.module.mine.module.LoginModule;
import com.sylarix.bodaxinyuan.module.mine.module.LoginOutCleanDataUtil;
import com.sylarix.bodaxinyuan.module.mine.module.QuitLoginModule;
import com.sylarix.bodaxinyuan.utils.IntentUtil;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.SharedPreferencesUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 切换用户界面
 */
public class ChangeUserActivity extends TitleBarActivity implements View.OnClickListener {

    private ListView lv_change_username;
    private TextView tv_change_bj;
    private RelativeLayout bt_change_login;
    /**
     * Saved accounts parsed in initData. The adapter shares this same list instance, so row
     * positions index it directly.
     */
    private List<UserNamesBean.UserName> users; // 用户名数组
    /**
     * Flipped by the title-bar right button; true means the adapter is in edit mode.
     */
    private boolean isManager = false; //是否是编辑用户
    private AlertDialog.Builder builder; //提示对话框
    private SmsAdapter smsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user);
        // initData must run before initview, because the adapter is built from users.
        initData();
        initview();
    }

    private void initData() {
        // The returned helper is ignored; the read below goes through the static
        // SharedPreferencesUtil methods.
        MyApplication.getInstance().getSharedPreferencesUtil();
        String userName = (String) SharedPreferencesUtil.getData("userNames", "");
        UserNamesBean fromJson = JsonUtil.fromJson(userName, UserNamesBean.class);
        // A null parse result and a null list both fall back to an empty list, so users is never
        // null once this method returns.
        users = fromJson == null ? null : fromJson.getUserNames();
        if (users == null) {
            users = new ArrayList<>();
        }
    }

    private void initview() {
        tv_change_bj = findViewById(R.id.tv_change_bj);
        lv_change_username = findViewById(R.id.lv_change_username);
        bt_change_login = findViewById(R.id.bt_add);
        bt_change_login.setOnClickListener(this);
        smsAdapter = new SmsAdapter(users, ChangeUserActivity.this);
        lv_change_username.setAdapter(smsAdapter);
        lv_change_username.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is used to index users directly, which works because the
                // adapter was built from the same list.
                String userNameChoose = users.get(position).getUserName().toString().trim();
                String userPassWordChoose = users.get(position).getUserPassWord().toString().trim();
                exit(userNameChoose, userPassWordChoose);
            }
        });
    }

    /**
     * Only shows a confirmation dialog. Nothing is sent until the sure button is pressed, and
     * cancel leaves the current session untouched.
     */
    public void exit(String userNameChoose, String userPassWordChoose) {
        TipDialog dialog = new TipDialog(this, "温馨提示", "您确定要退出登录吗？", "取消", "确定");
        dialog.show();
        dialog.setSureListener(new TipDialog.TipSureListener() { //调取退出登录接口
            @Override
            public void onSure() {
                quitLogin(userNameChoose, userPassWordChoose);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void quitLogin(String userNameChoose, String userPassWordChoose) {
//        登出(退出登录)
        QuitLoginModule quitLoginModule = new QuitLoginModule(this, true);
        quitLoginModule.quitLogin();
        quitLoginModule.setLoginSuccessListener(new QuitLoginModule.QuitLoginListener() {
            @Override
            public void quitSuccess() {
                // Local data is cleared whether the logout call succeeds or fails. Only success
                // goes on to log in with the chosen account, so a failed logout leaves the user
                // signed out.
                LoginOutCleanDataUtil.cleanUpData(); //数据清除
                login(userNameChoose, userPassWordChoose);
            }

            @Override
            public void quitError() {
                LoginOutCleanDataUtil.cleanUpData(); //数据清除
            }
        });
    }

    /**
     * Sends a plain username/password login for the chosen account. A failed login does nothing
     * here, so the user stays logged out after the cleanup done in quitLogin.
     */
    private void login(String username, String userPassWord) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setPassword(userPassWord);
        loginRequest.setUsername(username);
        LoginModule loginModule = new LoginModule(this, true);
        loginModule.LoginNormal(loginRequest);
        loginModule.setLoginSuccessListener(new LoginModule.LoginSuccessListener() {
            @Override
            public void LoginSuccess(LoginNormalRsp loginNormalRsp) {
                ToastUtil.show(ChangeUserActivity.this, loginNormalRsp.getError());
                // The new session token is saved under the key "tokin" before the local
                // "loginSucceed" broadcast is sent.
                SharedPreferencesUtil.putData("tokin", loginNormalRsp.getResult().getToken());
                Intent intent = new Intent("loginSucceed");
                LocalBroadcastManager.getInstance(ChangeUserActivity.this).sendBroadcast(intent);
                showResult(loginNormalRsp.getError());
            }

            @Override
            public void LoginError() {
            }
        });
    }

    @Override
    protected void setActivityTitle(TitleView titleView) {
        titleView.setActivityTitleRight(R.string.request_set);
        titleView.setRightViewClickedListener(new TitleView.RightViewClickedListener() {
            @Override
            public void onRightViewClicked(View rightIcon, View rightText) {
                // Each tap flips the mode. The right label reads "取消" while editing and "编辑"
                // otherwise, and the adapter is told the new mode.
                isManager = !isManager;
                titleView.getActivityTitleRightViews().setText(isManager ? "取消" : "编辑");
                smsAdapter.changetShowDelImage(isManager); //编辑状态发生改变
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add:
                // Opens the login screen and closes this one, so going back does not return here.
                Intent intent = new Intent(this, LoginActivity.class);
                IntentUtil.startNewActivityWithData(this, intent);
                finish();
                break;
        }
    }

    //登录结果提示框，确定后发送刷新广播并关闭界面
    private void showResult(String error) {
        Log.e("TAG", "showResult: ");
        // The dialog has an empty title and shows the server's message from the login response.
        builder = new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher).setTitle("").setMessage(error).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The same refresh intent goes out twice: once through LocalBroadcastManager,
                // which reaches only receivers registered with it in this process, and once as a
                // system-wide broadcast. The screen closes only after the user confirms.
                Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                intent.putExtra("data", "refresh");
                LocalBroadcastManager.getInstance(ChangeUserActivity.this).sendBroadcast(intent);
                sendBroadcast(intent);
                finish();
            }
        });
        builder.create().show();
    }
}
