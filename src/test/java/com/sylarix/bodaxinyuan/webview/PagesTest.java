package com.sylarix.bodaxinyuan.webview;

import android.content.Intent;

import com.sylarix.bodaxinyuan.AppHost;
import com.sylarix.bodaxinyuan.BuildConfig;
import com.sylarix.bodaxinyuan.loginrecord.db.GreenDaoManager;
import com.sylarix.bodaxinyuan.module.home.controller.AppLaunchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The privacy and rich-text pages, the X5 preload and the developer test page. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AppHost.backend();
    }

    static Intent to(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    org.robolectric.shadows.ShadowWebView web() {
        return shadowOf(BrowserTest.engine(host.current().getWindow().getDecorView()));
    }

    @Test
    public void privacyPageLoadsItsAddressOrStaysBlank() {
        String url = BuildConfig.HOST + "fkyy/document/privacyPolicy.html";
        host.launch(PrivacyWebActivity.class, to(PrivacyWebActivity.class).putExtra("web_url", url));
        assertEquals(url, web().getLastLoadedUrl());
        host.launch(PrivacyWebActivity.class, to(PrivacyWebActivity.class));
        assertNull(web().getLastLoadedUrl());
    }

    @Test
    public void richTextShowsTheHtmlUnderItsTitle() {
        host.launch(RichTextViewActivity.class, to(RichTextViewActivity.class).putExtra("value", "<p>停水通知</p>").putExtra("title", "社区公告"));
        // On a dark page: the style block (white text, media within the width) goes first, text is doubled.
        String data = web().getLastLoadDataWithBaseURL().data;
        assertTrue(data, data.startsWith(" <style>") && data.endsWith("</style><p>停水通知</p>"));
        assertEquals(200, BrowserTest.engine(host.current().getWindow().getDecorView()).getSettings().getTextZoom());
        assertEquals("text/html", web().getLastLoadDataWithBaseURL().mimeType);
        assertTrue(AppHost.texts().contains("社区公告"));
    }

    @Test
    public void x5PreloadStartsOnceThePrivacyTermsAreAccepted() {
        host.launch(AppLaunchActivity.class, to(AppLaunchActivity.class));
        host.click("btn_exit");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        host.launch(AppLaunchActivity.class, to(AppLaunchActivity.class));
        host.click("btn_enter");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(X5CorePreLoadService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void testPageOpensAddressesCallsServersAndKeepsLoginRecords() {
        host.login("13800000001", "123456");
        host.launch(TestH5EditActivity.class, to(TestH5EditActivity.class));
        host.click("tv_ceshi");
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
        assertEquals(TestH5EditActivity.class, host.current().getClass());
        host.type("edit_url", "  " + BrowserTest.PAGE + " ");
        host.click("tv_ceshi");
        assertEquals(BrowserActivity.class, host.current().getClass());
        assertEquals(BrowserTest.PAGE, web().getLastLoadedUrl());
        host.back();

        // The news query is answered for the resident's phone: its waiting dialog closes with nothing to tell of.
        int toasts = ShadowToast.shownToastCount();
        host.click("tv_queryNews");
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount());

        host.click("tv_adduser");
        host.click("tv_adduser");
        host.click("tv_queryall");
        assertEquals(1, GreenDaoManager.getGreenDaoManager().queryAll().size());
    }
}
