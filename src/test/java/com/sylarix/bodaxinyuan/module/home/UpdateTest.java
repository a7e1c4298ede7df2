/*
 * Tests the update check reached from the mine tab's 检查更新 entry, with HostPackageManager as a
 * shadow. Setup gives this package the release certificate as its signature; the tests then vary
 * the installed version and how the package is served. They expect the up-to-date toast, nothing
 * installed when a download has no length, a package-install intent for a good release and a
 * refusal for an unsigned one. The system properties backend.chunked and backend.apk change how
 * the backend serves the package, and each is cleared in a finally block so the next step gets the
 * default.
 */
package com.sylarix.bodaxinyuan.module.home;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.sylarix.bodaxinyuan.AppHost;
import com.sylarix.bodaxinyuan.HostPackageManager;
import com.sylarix.bodaxinyuan.MainActivity;
import com.sylarix.bodaxinyuan.utils.AppUtil;
import com.sylarix.bodaxinyuan.utils.ButtonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.security.cert.CertificateFactory;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Check update: the release the server offers is downloaded, checked against this app's signature and installed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostPackageManager.class)
public class UpdateTest {
    private final AppHost host = new AppHost();
    /**
     * This app's package info as the shadow holds it; tests change versionName to steer the
     * comparison with the server's release.
     */
    private PackageInfo installed;

    /** The installed app: this package, signed with the release key the build made (its certificate is beside the release). */
    @Before
    public void setUp() throws Exception {
        AppHost.backend();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The internal mutable record is the one the shadow hands back to the app, so edits here
        // are what the app reads.
        installed = shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // A single signature made from the DER encoding of the X.509 certificate in the test
        // resources.
        installed.signatures = new Signature[]{new Signature(CertificateFactory.getInstance("X.509")
                .generateCertificate(getClass().getResourceAsStream("/backend/release.cer")).getEncoded())};
        // canRequestPackageInstalls() then reports true, so the install path is not stopped for
        // permission.
        shadowOf(pm).setCanRequestPackageInstalls(true);
    }

    private void checkUpdate() {
        // MainActivity and the mine tab are opened only when nothing is showing; otherwise the
        // click goes to the screen already up.
        if (host.current() == null) {
            host.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            host.click("icon_persion");
        }
        // Cleared before each click, as in ShellTest's fling.
        ButtonUtils.mButtonId = -1;
        host.clickText("检查更新");
    }

    @Test
    public void newerReleaseIsDownloadedCheckedAndInstalled() throws Exception {
        // An earlier, larger download is still where the package goes.
        android.app.Application app = RuntimeEnvironment.getApplication();
        // A 2,000,000-byte file is left at the path the package is downloaded to; the later
        // install must still succeed with it present.
        try (java.io.RandomAccessFile old = new java.io.RandomAccessFile(AppUtil.getAppDir(app) + AppUtil.getAppName(app) + ".apk", "rw")) {
            old.setLength(2_000_000);
        }
        // A server that streams the package without a length: there is nothing to check or install, and the app goes on.
        System.setProperty("backend.chunked", "true");
        try {
            checkUpdate();
            host.click("up_apk_btn");
            host.run(2000);
            // No install intent was sent and the progress view is gone, so the app went on after
            // the lengthless download.
            assertTrue(host.sent.isEmpty());
            assertEquals(null, AppHost.find("download_progress"));
        } finally {
            System.clearProperty("backend.chunked");
        }
        checkUpdate();
        assertTrue(AppHost.texts().toString(), AppHost.texts().contains("发现新版本"));
        host.click("up_apk_btn");
        // host.until waits on the condition, since the download's end is not tied to a fixed time.
        host.until(() -> !host.sent.isEmpty());
        assertEquals(1, host.sent.size());
        Intent install = host.sent.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is offered as a content URI through the app's FileProvider authority.
        assertTrue(install.getDataString(), install.getDataString().startsWith("content://com.sylarix.bodaxinyuan.fileprovider/"));
    }

    @Test
    public void upToDateSaysSoAndAFileNotSignedLikeThisAppIsRefused() throws Exception {
        // With 1.1.0 installed the check reports up to date; with 1.0.10 below it offers the
        // release.
        installed.versionName = "1.1.0";
        checkUpdate();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        // The release served is this package as aapt wrote it, unsigned.
        installed.versionName = "1.0.10";
        Properties build = new Properties();
        // The Robolectric test config names the resource APK the build produced; that path is what
        // the backend serves.
        build.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
        System.setProperty("backend.apk", build.getProperty("android_resource_apk"));
        try {
            checkUpdate();
            host.click("up_apk_btn");
            // Waits for the checksum-failure toast; the assert below repeats it so a timeout fails
            // with a clear message.
            host.until(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
            // A refused package sends no install intent.
            assertTrue(host.sent.isEmpty());
        } finally {
            System.clearProperty("backend.apk");
        }
    }
}
