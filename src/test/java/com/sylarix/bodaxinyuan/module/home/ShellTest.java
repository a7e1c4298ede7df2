/*
 * Drives the app's outer screens under Robolectric through one AppHost. AppHost launches
 * activities and clicks views by resource name, and host.run lets posted work and screen changes
 * finish before each assert. The tests cover the launch-screen privacy links, the intro pager, tab
 * switching and recreation, the back-to-exit toast, the open-door button and the forced password
 * change. Global state such as Gloabals.HK_TOKEN, ButtonUtils.mButtonId and the stored login
 * carries from step to step within a test, so the order of the steps matters.
 */
package com.sylarix.bodaxinyuan.module.home;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.sylarix.bodaxinyuan.AppHost;
import com.sylarix.bodaxinyuan.MainActivity;
import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.Gloabals;
import com.sylarix.bodaxinyuan.common.network.download.DownloadManager;
import com.sylarix.bodaxinyuan.module.business.BusinessFragment;
import com.sylarix.bodaxinyuan.module.home.controller.AppLaunchActivity;
import com.sylarix.bodaxinyuan.module.home.controller.LaunchIntroduceActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.LoginActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.XiuGaiPwdActivity;
import com.sylarix.bodaxinyuan.utils.ButtonUtils;
import com.sylarix.bodaxinyuan.webview.PrivacyWebActivity;
import com.sylarix.bodaxinyuan.webview.WebUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The shell around the tabs: intro pages, the four tabs, start-up work and the open-door button. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * One host per test instance; its started list, sent intents and current() are read after each
     * action.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        // Called before any screen launches so the app's requests have a backend to answer them;
        // every test class here does the same in its setup.
        AppHost.backend();
    }

    /**
     * Launches MainActivity with an explicit intent and casts the activity the host returns; tests
     * call it again after a login to get a fresh main screen.
     */
    private MainActivity main() {
        return (MainActivity) host.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void privacyLinksOpenTheAgreementAndThePolicy() {
        host.launch(AppLaunchActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppLaunchActivity.class));
        TextView tips = (TextView) AppHost.find("tv_privacy_tips");
        // getSpans over the whole length finds every ClickableSpan in the tips; exactly two are
        // expected, the agreement first and the policy second.
        ClickableSpan[] links = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            // onClick is called on the span directly, without a touch, and the 300 ms run lets the
            // started web activity become current.
            links[i].onClick(tips);
            host.run(300);
            assertEquals(PrivacyWebActivity.class, host.current().getClass());
            // i == 0 expects the service-agreement URL and i == 1 the privacy-policy URL, both
            // read from the web_url extra.
            assertEquals(i == 0 ? WebUrl.FUWUXIEYI : WebUrl.YINSIZHENGCE, host.current().getIntent().getStringExtra("web_url"));
            // Finishing the web page returns to the launch screen, so the second link is clicked
            // from the same state as the first.
            host.current().finish();
            host.run(100);
        }
    }

    @Test
    public void introPagesSkipAndFlingPastTheLastOpenMain() {
        Activity intro = host.launch(LaunchIntroduceActivity.class, new Intent(RuntimeEnvironment.getApplication(), LaunchIntroduceActivity.class));
        ViewPager pager = (ViewPager) AppHost.find("more_viewPager");
        // Three intro pages, indexes 0 to 2.
        assertEquals(3, pager.getAdapter().getCount());
        ViewGroup parent = (ViewGroup) pager.getParent();
        // The skip control is taken as the pager parent's last child; clicking it must open
        // MainActivity.
        parent.getChildAt(parent.getChildCount() - 1).performClick();
        host.run(500);
        assertEquals(MainActivity.class, host.current().getClass());

        // The second launch uses the first intro activity as the intent's context.
        host.launch(LaunchIntroduceActivity.class, new Intent(intro, LaunchIntroduceActivity.class));
        pager = (ViewPager) AppHost.find("more_viewPager");
        // Jumps to index 2 without animation so that a leftward drag would go past the last page.
        pager.setCurrentItem(2, false);
        // Resets ButtonUtils.mButtonId before the gesture, as UpdateTest also does before each
        // update click.
        ButtonUtils.mButtonId = -1;
        long t = SystemClock.uptimeMillis();
        // A leftward drag from x=600 to x=100 in 20 ms; down, move and up share the same down time
        // t, so they form one gesture.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 500, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400, 500, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 500, 0));
        // Exactly one new activity must start, so the gesture opens MainActivity once, not once
        // per event.
        int before = host.started.size();
        host.run(1200);
        assertEquals(before + 1, host.started.size());
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void tabsSwitchKeepStateAndAreNotAddedTwiceAfterRecreation() {
        // Clearing the token first makes the assert below show that MainActivity's start-up set it
        // again.
        Gloabals.HK_TOKEN = null;
        MainActivity main = main();
        // Start-up work: the Hik-cloud token (logged out) initialises the video SDK; downloads are configured.
        assertTrue(Gloabals.HK_TOKEN != null && CloudOpenSDK.getInstance().isInitialized());
        // Reads DownloadManager's private configuration by reflection; the core pool size after
        // start-up must be 5.
        Object config = ReflectionHelpers.getField(DownloadManager.getInstance(main), "configuration");
        assertEquals(5, (int) ReflectionHelpers.getField(config, "threadPoolCoreSize"));

        // Kept so that returning to home can be shown to reuse this same fragment instance.
        Object home = main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        host.click("icon_market");
        BusinessFragment market = (BusinessFragment) main.getSupportFragmentManager().findFragmentByTag("BusinessFragment");
        // The JS-bridge call hides the bottom tab bar, and 200 ms lets the visibility change
        // apply.
        market.jssdkCallHiddenTabbar();
        host.run(200);
        assertEquals(View.GONE, main.findViewById(com.sylarix.bodaxinyuan.R.id.bootem_tabbar).getVisibility());
        market.jssdkCallShowTabbar();
        host.run(200);
        assertEquals(View.VISIBLE, main.findViewById(com.sylarix.bodaxinyuan.R.id.bootem_tabbar).getVisibility());
        host.click("icon_service");
        // The full text list is the failure message, so a missing notice list shows what the
        // screen held instead.
        assertTrue(AppHost.texts().toString(), AppHost.texts().contains("公告列表"));
        host.click("icon_persion");
        host.click("icon_home");
        assertSame(home, main.getSupportFragmentManager().findFragmentByTag("HomeFragment"));
        assertTrue(AppHost.texts().contains("关于开展消防安全检查的通知"));

        // started.get(0) offers recreate() and get(); after 800 ms get() yields the recreated
        // MainActivity.
        host.started.get(0).recreate();
        host.run(800);
        FragmentActivity again = (FragmentActivity) host.started.get(0).get();
        // One fragment per tab: four, not eight, so restoring the activity did not add a second
        // set.
        assertEquals(4, again.getSupportFragmentManager().getFragments().size());

        // The first back press only shows the exit hint; the second finishes the activity.
        again.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void afterRecreationTheMineTabAndALoginReachOnlyTheLiveScreens() {
        main();
        host.started.get(0).recreate();
        host.run(800);
        host.click("icon_persion");
        host.login("13800000001", "123456");
        assertEquals(MainActivity.class, host.current().getClass());
        assertTrue(AppHost.texts().toString(), AppHost.texts().contains("张明"));
    }

    @Test
    public void openDoorButtonNeedsLoginThenOpensTheDefaultDoor() {
        main();
        // Logged out, the open-door button leads to LoginActivity instead of opening.
        host.click("main_open_door");
        assertEquals(LoginActivity.class, host.current().getClass());

        host.login("13800000001", "123456");
        // A fresh MainActivity after login, so the button works with the logged-in state.
        main();
        host.click("main_open_door");
        assertEquals("开门成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mustChangePasswordAccountIsSentToChangeItAndClearedAtNextLaunch() {
        main();
        // 13800000009 is an account sent to XiuGaiPwdActivity at login, yet its user info is still
        // stored.
        host.login("13800000009", "123456");
        assertEquals(XiuGaiPwdActivity.class, host.current().getClass());
        assertNotNull(MyApplication.getInstance().getUserInfo());

        // Without a default door the server's message shows.
        main();
        host.click("main_open_door");
        assertEquals("请先设置默认门禁", ShadowToast.getTextOfLatestToast());

        // A new launch and btn_enter clear the stored user info for this account.
        host.launch(AppLaunchActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppLaunchActivity.class));
        host.click("btn_enter");
        // Null means the must-change account was logged out at the next launch.
        assertNull(MyApplication.getInstance().getUserInfo());
    }
}
