/*
 * Robolectric tests of the resident's visitor QR code list. The first test seeds at least twelve
 * appointments and checks that the list shows ten rows, then twelve or more after scrolling. It
 * opens the top row's code large in a window above the activity and saves it as one file in the
 * dearxy folder of external storage. It then shares the code, first with WeChat missing, then to
 * WeChat as image data and to QQ as a local image file. The second test hands the list to the
 * shared failed-page check in VisitorSteps, which here returns twelve.
 */
package com.sylarix.bodaxinyuan.module.visitor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.AppHost;
import com.sylarix.bodaxinyuan.module.mine.controller.FkewmActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 3: the resident's visitor QR codes, paged; a code opens large, is saved and shared. */
@RunWith(RobolectricTestRunner.class)
public class VisitorQrTest {
    private final AppHost host = new AppHost();

    @Test
    public void pagedCodesOpenLargeSaveAndShare() throws Exception {
        AppHost.backend();
        host.login("13800000001", "123456");
        VisitorSteps.ensureAppointments(12);
        host.launch(FkewmActivity.class, new Intent(RuntimeEnvironment.getApplication(), FkewmActivity.class));
        host.run(1500);
        RecyclerView list = (RecyclerView) AppHost.find("pullRecyclerView");
        // The first page holds ten codes, fewer than the twelve that exist.
        assertEquals(10, list.getAdapter().getItemCount());
        VisitorSteps.scrollToEnd(host, list);
        host.run(1500);
        assertTrue(list.getAdapter().getItemCount() >= 12);

        list.scrollToPosition(0);
        host.run(500);
        // Each row's own QR image is what opens large, is saved and shared.
        host.click("setting_usericon");
        // The enlarged code lies in the topmost window, above the activity, and is the first
        // ImageView found in that window's tree depth first.
        ImageView big = VisitorSteps.first(VisitorSteps.topWindow(), ImageView.class);
        assertNotNull(((BitmapDrawable) big.getDrawable()).getBitmap());
        big.performClick();
        host.run(300);

        host.click("tv_saveimg");
        assertEquals("以保存到相册", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "dearxy").listFiles();
        // After a single save the folder holds exactly one image.
        assertEquals(1, saved.length);

        host.click("tv_sareimg");
        assertTrue(AppHost.texts().containsAll(java.util.Arrays.asList("微信", "朋友圈", "QQ", "QQ空间")));
        // No WeChat package is installed yet, so choosing WeChat only toasts.
        VisitorSteps.shareTo(host, "微信");
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // The code itself goes to WeChat as an image, then to QQ as its image file, then again.
        AppHost.installWeChat();
        AppHost.install(Tencent.QQ_PACKAGE, new Signature("00"));
        // WeChat is tried again after QQ, so the last send follows a QQ round that has already
        // been answered.
        for (String channel : new String[]{"微信", "QQ", "微信"}) {
            host.click("tv_sareimg");
            VisitorSteps.shareTo(host, channel);
            Intent sent = host.sent.get(host.sent.size() - 1);
            if (channel.equals("QQ")) {
                // QQ gets a request whose req_type extra is 5 and whose imageLocalUrl names a file
                // that exists.
                assertEquals(5, sent.getIntExtra("req_type", 0));
                assertTrue(new File(sent.getStringExtra("imageLocalUrl")).isFile());
                // The pending QQ request is answered with RESULT_OK and no data before the next
                // round begins.
                host.answer(Activity.RESULT_OK, null);
            } else {
                // The WeChat request is rebuilt from the sent extras, and its media must be
                // non-empty image bytes of the code.
                SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
                assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
            }
        }
    }

    @Test
    public void aFailedPageKeepsTheCodesAndComesAgainThenTheShortLastPageEndsLoading() throws Exception {
        AppHost.backend();
        host.login("13800000001", "123456");
        // Twelve appointments make a second page exist beyond the first ten rows, so the
        // failed-page check has a page to ask for.
        VisitorSteps.ensureAppointments(12);
        host.launch(FkewmActivity.class, new Intent(RuntimeEnvironment.getApplication(), FkewmActivity.class));
        host.run(1500);
        // The server comes back with its seed: 12 codes.
        assertEquals(12, VisitorSteps.failedPageComesAgainAndTheLastEndsLoading(host,
                (RecyclerView) AppHost.find("pullRecyclerView"), 1500));
    }
}
