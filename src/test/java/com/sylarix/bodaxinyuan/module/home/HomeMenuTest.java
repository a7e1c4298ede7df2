/*
 * Drives the home tab of MainActivity against the backend that AppHost.backend() starts, checking
 * what a guest and a logged-in resident see and which screen each menu entry opens. Each test
 * builds the home screen with main(), taps entries through tap(), and returns with back(), which
 * finishes activities until the given one is on top again. Results are read from host.current()
 * for the top activity, AppHost.texts() for the visible texts and ShadowToast for the latest
 * toast.
 */
package com.sylarix.bodaxinyuan.module.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sylarix.bodaxinyuan.AppHost;
import com.sylarix.bodaxinyuan.MainActivity;
import com.sylarix.bodaxinyuan.module.home.controller.AllMenuActivity;
import com.sylarix.bodaxinyuan.module.home.controller.FkyyFirstActivity;
import com.sylarix.bodaxinyuan.module.home.controller.HomeMoreActivity;
import com.sylarix.bodaxinyuan.module.home.controller.NewServeActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.LoginActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.MessageListActivity;
import com.sylarix.bodaxinyuan.utils.ButtonUtils;
import com.sylarix.bodaxinyuan.webview.BrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: menus, notices, colorful strip and village from the server, and each menu entry's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class HomeMenuTest {
    /**
     * JUnit creates a new test object for each test method, so each test gets its own AppHost.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AppHost.backend();
    }

    private MainActivity main() {
        // launch returns the activity it started, which is a MainActivity because that class is
        // what is launched.
        return (MainActivity) host.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Taps a menu entry (a second tap within a second of the last one would be dropped as a double tap). */
    private Activity tap(String text) {
        // Setting the remembered button id to -1 makes the next tap count as a first tap, whatever
        // was tapped before it.
        ButtonUtils.mButtonId = -1;
        host.clickText(text);
        // This is whatever is on top after the click; it is still the caller when the tap only
        // shows a dialog or a toast.
        return host.current();
    }

    private void back(Activity to) {
        // Each pass finishes the top activity and runs the looper for 100 ms, so the one below
        // resumes before the next check.
        while (host.current() != to) {
            host.current().finish();
            host.run(100);
        }
    }

    @Test
    public void guestSeesServerHomeAndLoginEntriesAskForLogin() {
        main();
        // A guest gets the server's menus and colorful strip, but not the resident village's
        // notice.
        assertTrue(AppHost.texts().containsAll(java.util.Arrays.asList("智慧社区", "社区商城", "联系客服", "邻里节亲子活动精彩回顾")));
        assertFalse(AppHost.texts().contains("东湖苑电梯维保公告"));
        tap("最新服务");
        assertEquals(LoginActivity.class, host.current().getClass());
        // The first activity this test started is the MainActivity from main().
        back(host.started.get(0).get());
        // For a resident this title opens the village list (next test); for a guest it only shows
        // a toast.
        host.click("main_actionbar_title");
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void residentSwitchesVillageAndEveryLaterRequestCarriesIt() {
        host.login("13800000001", "123456");
        main();
        assertTrue(AppHost.texts().toString(), AppHost.texts().contains("东湖苑夏日游泳池开放"));
        host.click("main_actionbar_title");
        assertTrue(AppHost.texts().containsAll(java.util.Arrays.asList("东湖苑", "西岭苑")));
        // Choosing 西岭苑 reloads the home with that village's content, so the 停车缴费 entry of the
        // first village goes away.
        host.clickText("西岭苑");
        host.run(1000);
        assertTrue(AppHost.texts().toString(), AppHost.texts().contains("西岭苑书画展"));
        assertFalse(AppHost.texts().contains("停车缴费"));
        // The information tab now lists the notices of 西岭苑.
        host.click("icon_service");
        assertTrue(AppHost.texts().toString(), AppHost.texts().contains("西岭苑绿化修剪通知"));
        assertFalse(AppHost.texts().contains("东湖苑电梯维保公告"));
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        host.login("13800000001", "123456");
        MainActivity main = main();
        // Each entry is followed by back(main), so the next tap starts from the home screen again.
        tap("访客预约");
        assertEquals(FkyyFirstActivity.class, host.current().getClass());
        back(main);
        tap("最新服务");
        assertEquals(NewServeActivity.class, host.current().getClass());
        back(main);
        tap("一键开门");
        // For this user 一键开门 opens a web page titled 暂无权限 instead of a door screen.
        assertEquals("暂无权限", host.current().getIntent().getStringExtra("web_title"));
        back(main);
        tap("我的消息");
        assertEquals(MessageListActivity.class, host.current().getClass());
        back(main);
        tap("社区商城");
        assertEquals(BrowserActivity.class, host.current().getClass());
        // The market link must point at the local backend, so the expected URL is built from its
        // port.
        assertEquals(AppHost.backend() == null ? "" : "http://127.0.0.1:" + AppHost.backend().port() + "/h5/page/market",
                host.current().getIntent().getStringExtra("web_url"));
        back(main);
        host.click("ceshi");
        assertTrue(host.current().getIntent().getStringExtra("web_url").startsWith(com.sylarix.bodaxinyuan.BuildConfig.HOST));
        back(main);

        // Other doors: the list of doors the user may open, and one of them opened.
        tap("其它门禁");
        assertTrue(AppHost.texts().toString(), AppHost.texts().contains("东湖苑南大门"));
        host.clickText("东湖苑南大门");
        assertEquals("开门成功", ShadowToast.getTextOfLatestToast());

        // Customer service: the server's number, then the call once the permission is granted.
        tap("联系客服");
        assertTrue(AppHost.texts().contains("拨打 4008000001"));
        host.clickText("呼叫");
        // The first 呼叫 only asks for CALL_PHONE; no call is sent until the result arrives.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The result is delivered by hand with the request code 10001 after the permission is
        // granted.
        main.onRequestPermissionsResult(10001, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(AppHost.texts().contains("拨打 4008000001"));
        tap("联系客服");
        host.clickText("呼叫");
        // host.sent ends with the latest intent the app sent out, here the call.
        Intent call = host.sent.get(host.sent.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008000001", call.getDataString());

        // More and All pages show the cached menus and open an entry.
        tap("更多");
        assertEquals(HomeMoreActivity.class, host.current().getClass());
        tap("社区资讯");
        assertEquals("社区资讯", host.current().getIntent().getStringExtra("web_title"));
        back(main);
        tap("全部");
        assertEquals(AllMenuActivity.class, host.current().getClass());
        assertTrue(AppHost.texts().contains("在线报修"));
        // The All page opens an entry the same way the home does.
        tap("最新服务");
        assertEquals(NewServeActivity.class, host.current().getClass());
    }
}
