/*
 * Robolectric test of the visitor appointment entry page, run as a logged-in resident. It first
 * shares the invitation to QQ while offline, where a toast shows and the share sheet stays open.
 * It then shares online with a QQ package registered in the package manager. The last sent intent
 * carries the invitation link, and its parameter, URL-decoded and AES-decrypted, is the resident's
 * id. Going back and choosing to fill in the form oneself opens FkyyActivity.
 */
package com.sylarix.bodaxinyuan.module.visitor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sylarix.bodaxinyuan.AppHost;
import com.sylarix.bodaxinyuan.module.home.controller.FkyyActivity;
import com.sylarix.bodaxinyuan.module.home.controller.FkyyFirstActivity;
import com.sylarix.bodaxinyuan.utils.encrypt.AesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the visitor appointment entry; the invitation link carries the encrypted user id. */
@RunWith(RobolectricTestRunner.class)
public class VisitorEntryTest {
    /**
     * Prefix of the invitation link; everything after it is the encrypted, URL-encoded user id.
     */
    private static final String LINK = "https://visitor.example/fkyy/?receptionistId=";
    private final AppHost host = new AppHost();

    @Test
    public void inviteLinkCarriesTheEncryptedUserIdAndFillingInOpensTheForm() throws Exception {
        AppHost.backend();
        host.login("13800000001", "123456");
        host.launch(FkyyFirstActivity.class, new Intent(RuntimeEnvironment.getApplication(), FkyyFirstActivity.class));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so that it can be put back after the offline step.
        NetworkInfo online = cm.getActiveNetworkInfo();

        // Offline, the sheet stays for another try.
        shadowOf(cm).setActiveNetworkInfo(null);
        host.click("layout_other_write");
        VisitorSteps.shareTo(host, "QQ");
        assertEquals("网络开小差了，请稍后重试", ShadowToast.getTextOfLatestToast());
        // One of the sheet's channel labels can still be found, so the sheet is still on screen.
        assertTrue(AppHost.texts().contains("QQ空间"));
        host.click("ll_cancal");

        shadowOf(cm).setActiveNetworkInfo(online);
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Without an installed QQ package the app only toasts that QQ is missing, as ShareTest
        // checks, and sends no share intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        host.click("layout_other_write");
        VisitorSteps.shareTo(host, "QQ");
        String url = host.sent.get(host.sent.size() - 1).getStringExtra("targetUrl");
        assertTrue(url, url.startsWith(LINK));
        // The text after the prefix is URL-decoded and then AES-decrypted, which gives 1001, the
        // same user id that ensureAppointments queries.
        assertEquals("1001", AesUtil.decrypt("bdxy", URLDecoder.decode(url.substring(LINK.length()), "UTF-8")));

        host.back();
        host.click("layout_myself_write");
        // The other choice skips sharing and opens the appointment form for the resident.
        assertEquals(FkyyActivity.class, host.current().getClass());
    }
}
