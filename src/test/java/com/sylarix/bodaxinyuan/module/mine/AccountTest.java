/*
 * Tests the account flows end to end against the backend from AppHost.backend(). They cover the
 * mine tab logged out and in, password and SMS login, registration, forgotten and changed
 * passwords, the phone change in my info, switching between saved accounts, and log-out. Stored
 * state is checked through SharedPreferencesUtil keys (tokin, userRealAuthVo, home_villageId,
 * userNames) and server state through HTTP posts that bypass the app. Tests that change an account
 * register their own phone number with registerElsewhere, so the shared resident 13800000001 keeps
 * password 123456.
 */
package com.sylarix.bodaxinyuan.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;

import com.sylarix.bodaxinyuan.AppHost;
import com.sylarix.bodaxinyuan.BuildConfig;
import com.sylarix.bodaxinyuan.MainActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.ChangeUserActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.GetBackPwdActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.LoginActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.LoginSmsActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.MineInfoActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.RegisterActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.SetMjHujiaoActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.XiuGaiPwdActivity;
import com.sylarix.bodaxinyuan.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Accounts and the mine tab: login by password or SMS, register, passwords, my info, switch account, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The resident whose real name the screens show as 张明; its password stays 123456 in every
     * test.
     */
    private static final String RESIDENT = "13800000001";
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AppHost.backend();
    }

    /**
     * Reads a stored value with "" as the default and turns it into a String, so a key with no
     * value compares equal to "".
     */
    private static String sp(String key) {
        return String.valueOf(SharedPreferencesUtil.getData(key, ""));
    }

    private void mineTab() {
        // currentindex "3", passed as a String, opens MainActivity on the fourth tab, the mine
        // tab.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("currentindex", "3");
        host.launch(MainActivity.class, i);
        // 1500 ms lets the tab's requests answer before its texts are read.
        host.run(1500);
    }

    private void tick() {
        ((CompoundButton) AppHost.find("select_all")).setChecked(true);
        host.run(100);
    }

    private boolean toasted(String text) {
        // True if a toast with this exact text was shown at any point, not only the latest one.
        return ShadowToast.showedToast(text);
    }

    private void assertOn(Class<? extends Activity> cls) {
        // The screen's texts are the failure message, so a wrong screen shows what it held.
        assertEquals(AppHost.texts().toString(), cls, host.current().getClass());
    }

    /** Calls the stand-in server directly, as another phone would; returns the reply. */
    private static String post(String path, String token) throws Exception {
        // The URL is BuildConfig.HOST, then bdxy-community/, then the path with its query
        // parameters; the request has no body.
        HttpURLConnection c = (HttpURLConnection) new URL(BuildConfig.HOST + "bdxy-community/" + path).openConnection();
        c.setRequestMethod("POST");
        // The token header is added only when a token is given, as for registration calls.
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes next() return the whole reply as one token; an empty reply
            // would make next() throw.
            return s.useDelimiter("\\A").next();
        }
    }

    /** An account of this test's own, registered from another phone. */
    private static void registerElsewhere(String phone, String password) throws Exception {
        // The SMS request comes first, so lastSmsCode then has a code for this phone.
        post("sys/app-regsms?mobile=" + phone, null);
        String reply = post("sys/app-reg?regType=app&phone=" + phone + "&password=" + password + "&smscode=" + AppHost.backend().lastSmsCode(phone), null);
        // The reply text is the failure message when success is not true.
        assertTrue(reply, reply.contains("\"success\":true"));
    }

    @Test
    public void mineTabOffersLoginThenShowsUserHouseAndMenus() {
        mineTab();
        // Logged out: the login link is present and the quit button is absent.
        assertTrue(AppHost.texts().toString(), AppHost.texts().contains("未登录，请先"));
        assertNotNull(AppHost.find("logintext1"));
        assertEquals(null, AppHost.find("quit_btn"));
        host.click("logintext1");
        assertOn(LoginActivity.class);
        host.type("et_username", RESIDENT);
        host.type("et_userpwd", "123456");
        tick();
        host.click("btn_login");
        host.run(1500);
        assertOn(MainActivity.class);
        assertTrue(AppHost.texts().toString(), AppHost.texts().containsAll(java.util.Arrays.asList("张明", "我的门禁", "门禁呼叫设置", "设置", "修改密码")));
        assertNotNull(AppHost.find("quit_btn"));
        // Each pair is a menu text and the class it must open; back returns to the mine tab before
        // the next one.
        String[][] entries = {{"门禁呼叫设置", SetMjHujiaoActivity.class.getName()}, {"修改密码", XiuGaiPwdActivity.class.getName()}};
        for (String[] e : entries) {
            host.run(1000);
            host.clickText(e[0]);
            assertEquals(e[1], host.current().getClass().getName());
            host.back();
        }
    }

    @Test
    public void residentWithoutAPhotoLogsInFromTheMineTab() {
        mineTab();
        host.click("logintext1");
        // The agreement and the password first, the user name last.
        tick();
        host.type("et_userpwd", "123456");
        host.type("et_username", "13800000009");
        // The button enables once all three inputs are set, whatever order they were set in.
        assertTrue(AppHost.find("btn_login").isEnabled());
        host.click("btn_login");
        host.run(1500);
        // 13800000009 must change its password, so login lands on XiuGaiPwdActivity.
        assertOn(XiuGaiPwdActivity.class);
        // Below it, the mine tab shows the resident.
        assertTrue(AppHost.texts().toString(), AppHost.texts().contains("王芳"));
    }

    @Test
    public void passwordLoginStoresTheLoginAndWrongPasswordStoresNothing() {
        host.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        host.type("et_username", RESIDENT);
        tick();
        // With the name and the agreement but no password the button stays off.
        assertFalse(AppHost.find("btn_login").isEnabled());
        host.type("et_userpwd", "654321");
        assertTrue(AppHost.find("btn_login").isEnabled());
        host.click("btn_login");
        host.run(500);
        assertTrue(toasted("用户名或密码错误"));
        assertOn(LoginActivity.class);
        // A failed login writes neither the user record nor the token.
        assertEquals("", sp("userRealAuthVo"));
        assertEquals("", sp("tokin"));

        host.type("et_userpwd", "123456");
        host.click("btn_login");
        host.run(1500);
        assertTrue(toasted("登录成功"));
        // LoginActivity was launched alone and finishes on success, so no activity remains.
        assertEquals(null, host.current());
        com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp login = com.sylarix.bodaxinyuan.MyApplication.getInstance().getUserInfo();
        assertEquals("张明", login.getResult().getUserInfo().getRealname());
        // The token and village id from the reply are stored, and the phone is added to userNames.
        assertEquals(login.getResult().getToken(), sp("tokin"));
        assertEquals(login.getResult().getVillageId(), sp("home_villageId"));
        assertTrue(sp("userNames").contains(RESIDENT));
    }

    @Test
    public void smsLoginWithTheCodeSentRefusesAWrongCode() {
        host.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        host.click("tv_yzmlogin");
        assertOn(LoginSmsActivity.class);
        // 1380000 has seven digits and is refused before any request.
        host.type("et_username", "1380000");
        host.click("btn_getSmsCode");
        assertTrue(toasted("请输入正确的手机号"));
        host.type("et_username", RESIDENT);
        host.click("btn_getSmsCode");
        host.run(500);
        assertTrue(toasted("验证码已发送"));
        String code = AppHost.backend().lastSmsCode(RESIDENT);
        // A code certain to be wrong: 111111 if the real code is 000000, otherwise 000000.
        host.type("et_code", code.equals("000000") ? "111111" : "000000");
        tick();
        host.click("btn_login");
        host.run(500);
        assertTrue(toasted("验证码错误"));
        assertOn(LoginSmsActivity.class);

        host.type("et_code", code);
        host.click("btn_login");
        host.run(1500);
        assertEquals(null, host.current());
        assertEquals("张明", com.sylarix.bodaxinyuan.MyApplication.getInstance().getUserInfo().getResult().getUserInfo().getRealname());

        // No account was saved by password: switching accounts shows an empty list.
        mineTab();
        host.click("qiehuanzhanghao");
        assertOn(ChangeUserActivity.class);
        // No item in the account list after an SMS-only login.
        assertEquals(0, ((android.widget.ListView) AppHost.find("lv_change_username")).getCount());
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() {
        host.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        host.click("tv_register");
        assertOn(RegisterActivity.class);
        // The agreement first, then the fields; a field emptied again turns the button off.
        tick();
        host.type("et_phone", RESIDENT);
        host.click("get_mescode");
        // A phone that is already registered is refused before any code is sent.
        assertTrue(toasted("该手机号已注册"));
        String phone = "13900000004";
        host.type("et_phone", phone);
        host.click("get_mescode");
        String code = AppHost.backend().lastSmsCode(phone);
        assertNotNull(code);
        host.type("et_messcode", code.equals("000000") ? "111111" : "000000");
        host.type("et_pwd", "abc123");
        assertTrue(AppHost.find("btn_register").isEnabled());
        host.click("btn_register");
        assertTrue(toasted("验证码错误"));
        assertOn(RegisterActivity.class);
        // Emptying the code field turns the register button off again.
        host.type("et_messcode", "");
        assertFalse(AppHost.find("btn_register").isEnabled());
        host.type("et_messcode", code);
        assertTrue(AppHost.find("btn_register").isEnabled());
        host.click("btn_register");
        host.run(500);
        // A successful registration returns to LoginActivity for the new phone's first login.
        assertOn(LoginActivity.class);

        host.type("et_username", phone);
        host.type("et_userpwd", "abc123");
        tick();
        host.click("btn_login");
        host.run(1500);
        assertEquals(phone, com.sylarix.bodaxinyuan.MyApplication.getInstance().getUserInfo().getResult().getUserInfo().getUsername());
    }

    @Test
    public void resetForgottenPasswordThenLogInWithTheNewOne() throws Exception {
        String phone = "13900000005";
        registerElsewhere(phone, "abc123");
        host.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        host.click("tv_forgetpwd");
        assertOn(GetBackPwdActivity.class);
        // 139 is too short, so no code is requested.
        host.type("et_username", "139");
        host.click("btn_getSmsCode");
        assertTrue(toasted("请输入正确的手机号"));
        host.type("et_username", phone);
        host.click("btn_getSmsCode");
        assertTrue(toasted("验证码已发送"));
        host.type("et_code", AppHost.backend().lastSmsCode(phone));
        host.click("btn_submit");
        // The verified code opens XiuGaiPwdActivity in reset mode, which has no old-password
        // field.
        assertOn(XiuGaiPwdActivity.class);
        assertTrue(AppHost.texts().contains("重置密码"));
        assertEquals(null, AppHost.find("et_oldpwd"));
        // abc123 is refused by the reset's format check, while new12# below passes it.
        host.type("et_newpwd", "abc123");
        host.type("et_confirm_newpwd", "abc123");
        host.click("btn_submit_xiugai");
        assertTrue(toasted("请确认密码格式正确"));
        // An upper-case letter around an allowed password is refused as a whole.
        host.type("et_newpwd", "Anew12#");
        host.type("et_confirm_newpwd", "Anew12#");
        host.click("btn_submit_xiugai");
        assertEquals("请确认密码格式正确", ShadowToast.getTextOfLatestToast());
        // Only the first field changed, so the two differ and the mismatch toast shows.
        host.type("et_newpwd", "new12#");
        host.click("btn_submit_xiugai");
        assertTrue(toasted("请确认两次输入密码内容相同"));
        host.type("et_confirm_newpwd", "new12#");
        host.click("btn_submit_xiugai");
        assertTrue(toasted("密码重置成功"));
        // After the reset the screen returns to GetBackPwdActivity.
        assertOn(GetBackPwdActivity.class);

        // The old password no longer logs in and leaves nothing stored; the new one stores a user
        // record with the phone.
        host.login(phone, "abc123");
        assertEquals("", sp("userRealAuthVo"));
        host.login(phone, "new12#");
        assertTrue(sp("userRealAuthVo").contains(phone));
    }

    @Test
    public void changePasswordFromTheMenuChecksTheOldOne() throws Exception {
        String phone = "13900000006";
        registerElsewhere(phone, "abc123");
        mineTab();
        host.login(phone, "abc123");
        host.clickText("修改密码");
        assertOn(XiuGaiPwdActivity.class);
        host.type("et_newpwd", "new12#");
        host.type("et_confirm_newpwd", "new12#");
        // The new passwords are filled in but the old one is missing, so the old-password prompt
        // shows.
        host.click("btn_submit_xiugai");
        assertTrue(toasted("请输入原密码"));
        host.type("et_oldpwd", "abc999");
        host.click("btn_submit_xiugai");
        assertTrue(toasted("原密码错误"));
        host.type("et_oldpwd", "abc123");
        host.click("btn_submit_xiugai");
        host.run(500);
        // A successful change clears the stored user and sends the user to LoginActivity.
        assertTrue(toasted("修改成功请重新登录"));
        assertOn(LoginActivity.class);
        assertEquals("", sp("userRealAuthVo"));

        host.type("et_username", phone);
        host.type("et_userpwd", "new12#");
        tick();
        host.click("btn_login");
        host.run(1500);
        assertTrue(sp("userRealAuthVo").contains(phone));

        // Switched to from another account, it logs in with the new password.
        host.login(RESIDENT, "123456");
        mineTab();
        host.click("qiehuanzhanghao");
        android.widget.ListView list = (android.widget.ListView) AppHost.find("lv_change_username");
        // Item 0 is this test's own account; confirming logs in with its saved new password.
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.run(300);
        host.click("tip_sure");
        host.run(1000);
        assertTrue(sp("userRealAuthVo").contains(phone));
    }

    @Test
    public void myInfoShowsTheHouseAndChangesThePhone() {
        host.login(RESIDENT, "123456");
        mineTab();
        host.click("go_MineInfoActivity");
        assertOn(MineInfoActivity.class);
        host.run(500);
        // The info screen needs its 500 ms of loading before the name and phone are read.
        assertTrue(AppHost.texts().toString(), AppHost.texts().containsAll(java.util.Arrays.asList("张明", RESIDENT)));
        host.click("iv_change_phone");
        // An empty number is refused before any request.
        host.click("tip_sure");
        assertTrue(toasted("请输入手机号码"));
        host.click("iv_change_phone");
        host.type("et_phone", "1390000");
        host.click("tip_sure");
        assertTrue(toasted("请输入正确的手机号"));
        String other = "13900000007";
        host.click("iv_change_phone");
        host.type("et_phone", other);
        host.click("tip_sure");
        assertTrue(toasted("手机号修改成功"));
        // The new number shows at once on the info screen.
        assertTrue(AppHost.texts().contains(other));
        // Back to the resident's own number.
        host.click("iv_change_phone");
        // Restoring 13800000001 keeps the resident unchanged for the other tests.
        host.type("et_phone", RESIDENT);
        host.click("tip_sure");
        assertTrue(AppHost.texts().toString(), AppHost.texts().contains(RESIDENT));
    }

    @Test
    public void switchAccountLogsOutAndInAsTheSavedOne() throws Exception {
        String phone = "13900000008";
        registerElsewhere(phone, "abc123");
        // Two password logins save both names, so the switch list holds two entries.
        host.login(phone, "abc123");
        host.login(RESIDENT, "123456");
        mineTab();
        host.click("qiehuanzhanghao");
        assertOn(ChangeUserActivity.class);
        android.widget.ListView list = (android.widget.ListView) AppHost.find("lv_change_username");
        assertEquals(2, list.getCount());
        // Item 0 is the account logged in first; the tip dialog asks for confirmation.
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.run(300);
        // Cancelling keeps the resident logged in.
        host.click("tip_cancel");
        assertTrue(sp("userRealAuthVo").contains(RESIDENT));
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.run(300);
        host.click("tip_sure");
        host.run(1000);
        assertTrue(sp("userRealAuthVo").contains(phone));
        // The H5 pages get the new account's token.
        assertEquals(com.sylarix.bodaxinyuan.MyApplication.getInstance().getUserInfo().getResult().getToken(), sp("tokin"));
        // Closing the confirmation with 确定 returns to MainActivity.
        host.clickText("确定");
        assertOn(MainActivity.class);
    }

    @Test
    public void logOutAfterConfirmEndsTheToken() throws Exception {
        host.login(RESIDENT, "123456");
        String token = sp("tokin");
        // The token is live on the server: errorcode 200.
        assertTrue(post("sys/get-userDetail", token).contains("\"errorcode\":200"));
        mineTab();
        host.click("quit_btn");
        assertTrue(AppHost.texts().contains("您确定要退出登录吗？"));
        // Cancelling the dialog keeps the login.
        host.click("tip_cancel");
        assertTrue(sp("userRealAuthVo").contains(RESIDENT));
        host.run(500);
        host.click("quit_btn");
        host.click("tip_sure");
        host.run(500);
        assertTrue(toasted("已退出登录"));
        assertEquals("", sp("userRealAuthVo"));
        assertEquals("", sp("tokin"));
        assertTrue(AppHost.texts().contains("未登录，请先"));
        // The same token now gets errorcode 401, so log-out also ended it on the server.
        assertTrue(post("sys/get-userDetail", token).contains("\"errorcode\":401"));
    }
}
