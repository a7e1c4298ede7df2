/*
 * Tests JPush handling. Registration must happen only after the user agrees on the launch screen,
 * and the manifest must route notification-opened broadcasts to MyJpushReceiver. A tapped
 * notification must open the screen chosen by the msgType in its extras, whether it arrives as the
 * push core's broadcast or as OpenClickActivity's data from a vendor channel.
 */
package com.sylarix.bodaxinyuan.module.jiguang;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.sylarix.bodaxinyuan.AppHost;
import com.sylarix.bodaxinyuan.MainActivity;
import com.sylarix.bodaxinyuan.module.home.controller.AppLaunchActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.HaikangRealPlayActivity2;
import com.sylarix.bodaxinyuan.module.mine.controller.MessageDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Push: registration after consent, and a tapped notification routed by its msgType. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.backend();
    }

    @Test
    public void registersWithJPushOnlyAfterConsent() {
        host.launch(AppLaunchActivity.class, new Intent(app, AppLaunchActivity.class));
        // Before consent the registration id is the empty string, not null.
        assertEquals("", JPushInterface.getRegistrationID(app));
        host.click("btn_enter");
        // After agreeing, an id exists without any further step.
        String id = JPushInterface.getRegistrationID(app);
        assertFalse(id.isEmpty());
        // The push core delivers its events to the declared receiver.
        assertEquals(MyJpushReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(
                new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName()), 0)
                .get(0).activityInfo.name);
    }

    /** The JPush core's broadcast for a tapped notification, as it sends it to the app. */
    private void tapJPush(String extras) {
        // The broadcast is limited to this package and carries a message id, a title and the JSON
        // routing extras, or null extras.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MSG_ID, "47")
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "快递到达通知")
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        // 1500 ms lets the receiver start its activity before the asserts.
        host.run(1500);
    }

    @Test
    public void tappedMessagePushOpensTheMessage() {
        // Message routing is checked with the resident logged in.
        host.login("13800000001", "123456");
        // msgType msg with msgId MSG2 opens MessageDetailActivity; the content shown comes from
        // the backend.
        tapJPush("{\"msgType\":\"msg\",\"msgId\":\"MSG2\",\"msgTitles\":\"快递到达通知\"}");
        assertEquals(MessageDetailActivity.class, host.current().getClass());
        assertTrue(AppHost.texts().toString(), AppHost.texts().contains("您有一件快递已放入南大门快递柜，取件码 3306。"));

        // A notification without extras has nothing to route: nothing opens.
        int before = host.started.size();
        // Null extras leave the started count unchanged.
        tapJPush(null);
        assertEquals(before, host.started.size());
    }

    /** OpenClickActivity started by a vendor channel with the push's JSON. */
    private void openFromVendor(String nExtras) {
        // msg_id 9001 and rom_type 2 are fixed; nExtras is spliced in raw, so callers must pass
        // valid JSON.
        String json = "{\"msg_id\":\"9001\",\"rom_type\":2,\"n_title\":\"门禁呼叫\",\"n_content\":\"访客呼叫\",\"n_extras\":" + nExtras + "}";
        // The whole JSON string is carried as the intent's data URI.
        host.launch(OpenClickActivity.class, new Intent(app, OpenClickActivity.class).setData(Uri.parse(json)));
    }

    @Test
    public void vendorChannelRoutesVideoCallsAndReportsTheOpen() {
        // msgType sp with cmdType call opens HaikangRealPlayActivity2, which receives the extras
        // JSON in notificationExtras.
        openFromVendor("{\"msgType\":\"sp\",\"cmdType\":\"call\",\"deviceSerial\":\"D12345\",\"verificationCode\":\"ABCDEF\",\"channelNo\":\"1\"}");
        assertEquals(HaikangRealPlayActivity2.class, host.current().getClass());
        assertTrue(host.current().getIntent().getStringExtra("notificationExtras").contains("D12345"));
        // The open is reported under the push's message id.
        assertEquals("notification opened: 9001", ShadowLog.getLogsForTag("JPushInterface").get(0).msg);

        // The same type with cmdType hangUp goes back to MainActivity instead of a video screen.
        openFromVendor("{\"msgType\":\"sp\",\"cmdType\":\"hangUp\"}");
        assertEquals(MainActivity.class, host.current().getClass());

        // An unknown type opens nothing.
        openFromVendor("{\"msgType\":\"ad\"}");
        // OpenClickActivity stays current because nothing was started for type ad.
        assertEquals(OpenClickActivity.class, host.current().getClass());
    }
}
