/*
 * Robolectric tests of BrowserActivity, which loads an H5 page in a web view and exposes a
 * JavaScript bridge named bodaxinyuanAppModel. Helpers find the real WebView in the activity's
 * tree, read its shadow for the last loaded URL and evaluated script, and call bridge methods by
 * reflection on their own thread, as the engine does. Tests drive the chrome and view clients
 * directly for progress, title, load errors, file choosers, full-screen video and link handling.
 * They use clicks, permission grants and activity results for the camera, album, recorder, player
 * and login round trips.
 */
package com.sylarix.bodaxinyuan.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sylarix.bodaxinyuan.AppHost;
import com.sylarix.bodaxinyuan.BuildConfig;
import com.sylarix.bodaxinyuan.module.mine.controller.LoginActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.MP3PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H5 pages in BrowserActivity and what its JS bridge (bodaxinyuanAppModel) sends back to the page. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * This URL already has a query, so the token is appended with an ampersand: after login the
     * page reloads as PAGE + "&SsoToken=" + token.
     */
    static final String PAGE = BuildConfig.HOST + "h5/notice?id=1";
    final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AppHost.backend();
        // Granted before each test so that the camera, album and recorder flows start without a
        // permission prompt; tests that need a refusal deny CAMERA themselves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * With a null key the activity starts with no extra at all.
     */
    Activity open(Class<? extends Activity> cls, String key, String value) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (key != null) {
            i.putExtra(key, value);
        }
        return host.launch(cls, i);
    }

    /** The engine's view inside the activity's X5 web view (the system WebView here). */
    static WebView engine(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = engine(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    WebView engine() {
        return engine(host.current().getWindow().getDecorView());
    }

    ShadowWebView web() {
        return shadowOf(engine());
    }

    /**
     * Bridge answers reach the page through evaluateJavascript, so the last evaluated script is
     * the latest answer.
     */
    String evaluated() {
        return web().getLastEvaluatedJavascript();
    }

    /** Calls the bridge as the page does: on the web engine's own JavaBridge thread. */
    Object js(String method, Object... args) throws Exception {
        Object bridge = web().getJavascriptInterface("bodaxinyuanAppModel");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        java.lang.reflect.Method m = bridge.getClass().getMethod(method, types);
        assertTrue(m.isAnnotationPresent(android.webkit.JavascriptInterface.class));
        Object[] out = new Object[1];
        Throwable[] failed = new Throwable[1];
        HandlerThread t = new HandlerThread("JavaBridge");
        t.start();
        new android.os.Handler(t.getLooper()).post(() -> {
            try {
                out[0] = m.invoke(bridge, args);
            } catch (Throwable e) {
                failed[0] = e;
            }
        });
        t.quitSafely();
        t.join();
        host.run(300);
        // Method.invoke wraps what the bridge throws in an InvocationTargetException, and
        // getCause() returns the bridge's own exception, such as the NullPointerException the
        // bridge test expects.
        if (failed[0] != null) {
            // The engine raises a Java exception into the page as a JS error; the app goes on.
            return failed[0].getCause();
        }
        return out[0];
    }

    /** A photo as a camera or the gallery keeps it. */
    static void jpeg(android.net.Uri to, int w, int h) throws Exception {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(android.graphics.Color.RED);
        try (java.io.OutputStream o = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(to)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    Intent lastSent() {
        return host.sent.get(host.sent.size() - 1);
    }

    @Test
    public void pageShowsTitleProgressErrorViewAndRefreshes() {
        open(BrowserActivity.class, "web_url", PAGE);
        assertEquals(PAGE, web().getLastLoadedUrl());
        assertTrue(AppHost.texts().contains("加载中…"));
        // The chrome client's callbacks are invoked directly, as the engine would call them,
        // because Robolectric's web view loads no real page.
        web().getWebChromeClient().onProgressChanged(engine(), 40);
        android.widget.ProgressBar bar = (android.widget.ProgressBar) AppHost.find("progressBar1");
        assertEquals(40, bar.getProgress());
        web().getWebChromeClient().onReceivedTitle(engine(), "公告详情");
        web().getWebChromeClient().onProgressChanged(engine(), 100);
        // At 100 the bar is hidden, not merely full.
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(AppHost.texts().contains("公告详情"));

        // -2 is WebViewClient.ERROR_HOST_LOOKUP, a failed name lookup.
        web().getWebViewClient().onReceivedError(engine(), -2, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        host.run(100);
        assertTrue(AppHost.texts().contains("网络异常，点击重新加载"));
        // The error view lies over the page: a finger's tap on it reloads, and it goes.
        View error = AppHost.find("ll_no_net");
        // The tap is sent as a down and an up at the view's centre through the decor view, so it
        // is hit-tested as a finger's would be and reaches whatever lies on top at that point.
        int[] at = new int[2];
        error.getLocationInWindow(at);
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, action, at[0] + error.getWidth() / 2f, at[1] + error.getHeight() / 2f, 0);
            host.current().getWindow().getDecorView().dispatchTouchEvent(e);
            e.recycle();
        }
        host.run(100);
        // The page reloads exactly once, the cache is cleared, and the error view is gone.
        assertEquals(1, web().getReloadInvocations());
        assertTrue(web().wasClearCacheCalled());
        assertTrue(!AppHost.texts().contains("网络异常，点击重新加载"));

        // Without a token (not logged in) "刷新" leaves the page as it is.
        host.click("titleview_right_image");
        host.click("web_tv_refresh");
        assertEquals(PAGE, web().getLastLoadedUrl());
        // Back finishes the only activity, which leaves none current.
        host.back();
        assertNull(host.current());
    }

    @Test
    public void bridgeAnswersThePageAndLoginReloadsWithToken() throws Exception {
        open(BrowserActivity.class, "web_url", PAGE);
        // A request names a method and a callback; the answer calls that callback with a JSON
        // string whose code is 00000 and whose data is empty here.
        js("jssdkCallUser", "{\"method\":\"_UserInfo\",\"callback\":\"onUser\"}");
        assertEquals("javascript:onUser('{\"data\":{},\"code\":\"00000\",\"message\":\"成功\"}')", evaluated());
        js("jssdkCallLanguageType", "{\"method\":\"callLanguageType\",\"callback\":\"onLang\"}");
        assertEquals("javascript:onLang('{\"data\":{},\"code\":\"00000\",\"message\":\"成功\"}')", evaluated());
        // While logged out, getToken returns an empty string.
        assertEquals("", js("getToken"));
        // A request without a method, or not JSON at all, gets no answer.
        assertTrue(js("jssdkCallUser", "{\"callback\":\"onUser2\"}") instanceof NullPointerException);
        assertTrue(js("jssdkCallLanguageType", "oops") instanceof NullPointerException);
        // The failed calls evaluated nothing, so the last answer is still the one sent to onLang.
        assertTrue(evaluated().startsWith("javascript:onLang("));

        // The argument is a callback name, and the call opens LoginActivity.
        js("login", "onLogin");
        assertEquals(LoginActivity.class, host.current().getClass());
        host.type("et_username", "13800000001");
        host.type("et_userpwd", "123456");
        ((android.widget.CompoundButton) AppHost.find("select_all")).setChecked(true);
        host.click("btn_login");
        host.run(1500);
        // A successful login returns to the browser, which has reloaded the page.
        assertEquals(BrowserActivity.class, host.current().getClass());
        // The engine's page-start callback is replayed for the loaded URL, since getToken answers
        // according to the page that started last, as the other-site start below shows.
        web().getWebViewClient().onPageStarted(engine(), web().getLastLoadedUrl(), null);
        String token = (String) js("getToken");
        assertTrue(token.length() > 0);
        // The reload carried the token, so the URL is PAGE with "&SsoToken=" and the same token
        // appended.
        assertEquals(PAGE + "&SsoToken=" + token, web().getLastLoadedUrl());
        // A page of another site, reached from this one, gets no token.
        web().getWebViewClient().onPageStarted(engine(), "https://other.example/" + PAGE, null);
        assertEquals("", js("getToken"));
        // The static refresh flag is false at this point.
        assertEquals(false, BrowserActivity.isBrowserActivityRefresh);
        host.click("titleview_right_image");
        host.click("web_tv_refresh");
        // Refresh reloads the same tokened URL, even though the last page to start was another
        // site's.
        assertEquals(PAGE + "&SsoToken=" + token, web().getLastLoadedUrl());
    }

    @Test
    public void cameraAndAlbumPhotosGoBackCroppedAsBase64() throws Exception {
        open(BrowserActivity.class, "web_url", PAGE);
        js("jssdkCallCamera");
        // After the bridge call, camera_linearlayout chooses the camera and pull_linearlayout,
        // used further down, chooses the album.
        host.click("camera_linearlayout");
        Intent camera = lastSent();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The 800 by 600 photo is written to the place the capture intent asked for, as a camera
        // would write it.
        jpeg((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT), 800, 600);
        host.answer(Activity.RESULT_OK, null);
        // The crop step has to be confirmed before anything is sent back to the page.
        host.clickText("确定");
        String back = evaluated();
        assertTrue(back.startsWith("javascript:callCameraBack('{\"imgBase64\":\""));
        // Pulls the Base64 text out of the answer's imgBase64 field.
        String b64 = back.replaceAll(".*imgBase64\":\"([^\"]*)\".*", "$1");
        android.graphics.Bitmap photo = android.graphics.BitmapFactory.decodeByteArray(android.util.Base64.decode(b64, 0), 0, android.util.Base64.decode(b64, 0).length);
        // The photo comes back square and at most 500 px a side, so the 800 by 600 input was both
        // cropped and scaled.
        assertEquals(photo.getWidth(), photo.getHeight());
        assertTrue(photo.getWidth() <= 500);

        ((BrowserActivity) host.current()).jssdkCallCamera();
        host.run(200);
        host.click("pull_linearlayout");
        assertEquals(Intent.ACTION_PICK, lastSent().getAction());
        java.io.File picked = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        // A tall 300 by 900 image is returned as the picked item's data URI.
        jpeg(android.net.Uri.fromFile(picked), 300, 900);
        host.answer(Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        host.clickText("确定");
        // The album answer also carries code 00000 and differs from the camera answer.
        assertTrue(evaluated().contains("\"code\":\"00000\"") && !evaluated().equals(back));

        // A refused camera toasts the hint and asks no camera.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        ((BrowserActivity) host.current()).jssdkCallCamera();
        host.run(200);
        host.click("camera_linearlayout");
        // With CAMERA denied, choosing the camera asks for the permission instead of starting a
        // capture.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", lastSent().getAction());
        int sent = host.sent.size();
        // Request code 10 together with -1, PackageManager.PERMISSION_DENIED, is what the activity
        // receives when the user refuses.
        host.current().onRequestPermissionsResult(10, new String[]{android.Manifest.permission.CAMERA}, new int[]{-1});
        host.run(200);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.sylarix.bodaxinyuan.R.string.request_camera_hint), ShadowToast.getTextOfLatestToast());
        // No intent was sent after the refusal.
        assertEquals(sent, host.sent.size());
    }

    @Test
    public void recordedAudioGoesBackAsBase64WithItsLength() throws Exception {
        open(BrowserActivity.class, "web_url", PAGE);
        js("jssdkCallAudio");
        // The tip shown first is dismissed with tip_sure before recording can begin.
        host.click("tip_sure");
        // btRecord toggles: the first tap starts recording and shows the pause label, the next
        // pauses and shows the start label, and the third resumes.
        host.click("btRecord");
        assertTrue(AppHost.texts().contains("暂停录制"));
        host.run(1500);
        host.click("btRecord");
        assertTrue(AppHost.texts().contains("开始录制"));
        host.click("btRecord");
        host.run(1200);
        // titleview_right_text finishes the recording and returns to the browser with the answer.
        host.click("titleview_right_text");
        assertEquals(BrowserActivity.class, host.current().getClass());
        String back = evaluated();
        // The audio goes back as Base64 under mp3Base64 and must begin with the expected leading
        // characters.
        assertTrue(back, back.startsWith("javascript:callAudioRecordBack('{\"mp3Base64\":\"UklGR"));
        // One recording holds both parts: about 2.3 s before the pause and 2 s after it.
        assertTrue(back, back.matches(".*\"timeSeconds\":[3-5],\"code\":\"00000\".*"));

        // Cancelling while recording sends nothing and ends the recording: its file grows no more.
        js("jssdkCallAudio");
        host.click("tip_sure");
        host.click("btRecord");
        // Back while recording cancels it and shows a toast.
        host.back();
        assertEquals("取消录制", ShadowToast.getTextOfLatestToast());
        // No new answer was sent: the last evaluated script is still the first recording's.
        assertEquals(back, evaluated());
        java.io.File[] records = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "Records").listFiles();
        // Recordings sort oldest first by modification time, so the last one is the cancelled
        // recording.
        java.util.Arrays.sort(records, java.util.Comparator.comparingLong(java.io.File::lastModified));
        long length = records[records.length - 1].length();
        host.run(500);
        // Its length is unchanged after another 500 ms, so the recorder has stopped.
        assertEquals(length, records[records.length - 1].length());
        // "完成" with nothing recorded sends nothing either.
        js("jssdkCallAudio");
        host.click("tip_sure");
        host.click("titleview_right_text");
        assertEquals(BrowserActivity.class, host.current().getClass());
        assertEquals(back, evaluated());
    }

    @Test
    public void soundPlaysAndAnEmptyAddressIsRefused() throws Exception {
        open(BrowserActivity.class, "web_url", PAGE);
        // An empty address shows a toast and stays on the browser.
        js("jssdkCallPlaySound", "");
        assertEquals("音频文件出错", ShadowToast.getTextOfLatestToast());
        assertEquals(BrowserActivity.class, host.current().getClass());

        String mp3 = BuildConfig.HOST + "files/bell.mp3";
        // Robolectric's media player needs media info registered for the address: 3000 ms long and
        // ready after 10 ms.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(mp3),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 10));
        js("jssdkCallPlaySound", mp3);
        // A valid address opens MP3PlayerActivity, which is already playing.
        assertEquals(MP3PlayerActivity.class, host.current().getClass());
        assertTrue(AppHost.texts().contains("正在播放"));
        host.click("btn_mp3_play");
        // btn_mp3_play toggles playback to the paused state.
        assertTrue(AppHost.texts().contains("已暂停"));
    }

    @Test
    public void fileInputGetsTheCameraPhotoOrThePickedImage() throws Exception {
        open(BrowserActivity.class, "web_url", PAGE);
        // Slot 0 receives the first chooser's answer and slot 1 the later ones; each lambda stores
        // the URI array the page would get.
        android.net.Uri[][] got = new android.net.Uri[2][];
        // Asked before the camera is allowed, the request is taken (the engine must not end it
        // itself) and answered once the user decides.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        assertTrue(web().getWebChromeClient().onShowFileChooser(engine(), v -> got[0] = v, null));
        // The permission request goes out as an intent started for result, with the platform's
        // request action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(host.current()).getNextStartedActivityForResult().intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // 0 is PERMISSION_GRANTED, and once it arrives the choice dialog appears.
        host.current().onRequestPermissionsResult(10, new String[]{android.Manifest.permission.CAMERA}, new int[]{0});
        host.run(200);
        assertTrue(AppHost.texts().containsAll(java.util.Arrays.asList("选择", "拍照", "从相册选择")));
        // Item 0 is the camera, and its capture intent supplies the output URI.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        host.run(200);
        android.net.Uri out = lastSent().getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        jpeg(out, 200, 100);
        host.answer(Activity.RESULT_OK, new Intent());
        // The page receives exactly the URI the camera wrote to.
        assertEquals(out, got[0][0]);
        assertTrue(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(got[0][0]).available() > 0);

        web().getWebChromeClient().onShowFileChooser(engine(), v -> got[1] = v, null);
        host.run(200);
        // Item 1 is the album, and the picked image's URI is passed to the page unchanged.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        host.run(200);
        android.net.Uri image = android.net.Uri.parse("content://media/external/images/media/7");
        host.answer(Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, got[1][0]);

        // Dismissing the choice answers the page with nothing.
        got[1] = new android.net.Uri[0];
        web().getWebChromeClient().onShowFileChooser(engine(), v -> got[1] = v, null);
        host.run(200);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().cancel();
        host.run(200);
        assertNull(got[1]);

        // Refusing the camera answers the page with nothing.
        got[1] = new android.net.Uri[0];
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        web().getWebChromeClient().onShowFileChooser(engine(), v -> got[1] = v, null);
        host.current().onRequestPermissionsResult(10, new String[]{android.Manifest.permission.CAMERA}, new int[]{-1});
        assertNull(got[1]);
    }

    @Test
    public void fullScreenVideoGoesBackToThePage() {
        open(BrowserActivity.class, "web_url", PAGE);
        // web_filechooser is the page view, and its parent is the screen that the video takes
        // over.
        View page = AppHost.find("web_filechooser");
        ViewGroup screen = (ViewGroup) page.getParent();
        View video = new View(host.current());
        android.webkit.WebChromeClient chrome = web().getWebChromeClient();
        chrome.onShowCustomView(video, () -> { });
        // Showing the video puts it in the page's place and detaches the page.
        assertEquals(screen, video.getParent());
        assertNull(page.getParent());
        // The engine may tell the end twice.
        chrome.onHideCustomView();
        // A second hide must leave the page in place and the video detached, just as after the
        // first.
        chrome.onHideCustomView();
        assertEquals(screen, page.getParent());
        assertNull(video.getParent());
    }

    @Test
    public void linksOpenTheirAppsAndPagesLoadWithTheirReferer() {
        open(BrowserActivity.class, "web_url", PAGE);
        android.webkit.WebViewClient client = web().getWebViewClient();
        // A mail link and a phone number open the app that takes them; the page stays.
        for (String link : new String[]{"mailto:wuye@example.com", "tel:4001234567"}) {
            // The sent count is taken first, so the test can check that exactly one intent leaves
            // for each link.
            int sent = host.sent.size();
            // true tells the engine not to load the link itself.
            assertTrue(client.shouldOverrideUrlLoading(engine(), link));
            host.run(200);
            assertEquals(sent + 1, host.sent.size());
            assertEquals(Intent.ACTION_VIEW, lastSent().getAction());
            assertEquals(link, lastSent().getDataString());
        }
        // Neither link changed the page's URL.
        assertEquals(PAGE, web().getLastLoadedUrl());
        // The payment page is loaded with the shop's site as its Referer.
        client.shouldOverrideUrlLoading(engine(), "https://shop.example/order/7");
        // The Referer is the origin of the shop page: its scheme and host, with the path dropped.
        assertEquals("https://shop.example", web().getLastAdditionalHttpHeaders().get("Referer"));
        client.shouldOverrideUrlLoading(engine(), "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=1");
        // The payment page loads exactly as given and keeps the Referer taken from the shop page
        // before it.
        assertEquals("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=1", web().getLastLoadedUrl());
        assertEquals("https://shop.example", web().getLastAdditionalHttpHeaders().get("Referer"));
    }
}
