/*
 * Robolectric tests of sharing the visitor booking link from FkyyFirstActivity's share grid, and
 * of how the app handles answers from WeChat and QQ. Before each test a local broadcast receiver
 * is registered that records share-result actions in arrival order, so tests can assert exactly
 * which answers were broadcast. WeChat answers reach the app's entry activities through the SDK's
 * MMessageActV2 channel, while QQ answers are given with host.answer on the QQ page. Further tests
 * cover the pay entry page clearing the saved order and the toasts shown when neither app is
 * installed.
 */
package com.sylarix.bodaxinyuan.utils;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.Signature;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.AppHost;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.module.home.controller.FkyyFirstActivity;
import com.sylarix.bodaxinyuan.wxapi.WXEntryActivity;
import com.sylarix.bodaxinyuan.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sharing the visitor-booking link to WeChat, Moments, QQ and QZone, and their answers. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Every shared link must start with this prefix; the encrypted id that follows it is checked
     * in VisitorEntryTest.
     */
    private static final String LINK = "https://visitor.example/fkyy/?receptionistId=";
    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Broadcast actions in arrival order, added by the receiver below and never cleared within a
     * test.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        AppHost.backend();
        // A single filter covers success and error for all three suffixes, so results can only
        // ever hold these six action names.
        IntentFilter filter = new IntentFilter();
        for (String a : Arrays.asList("share-success-wq", "share-error-wq", "share-success-wx", "share-error-wx",
                "share-success-qq", "share-error-qq")) {
            filter.addAction(a);
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getAction());
            }
        }, filter);
    }

    /** The resident opens "访客预约", taps "share to another visitor" and then a channel's icon. */
    private void share(int channel) {
        host.login("13800000001", "123456");
        host.launch(FkyyFirstActivity.class, new Intent(app, FkyyFirstActivity.class));
        host.click("layout_other_write");
        RecyclerView grid = (RecyclerView) AppHost.find("share_recyclerview");
        // The icon inside the row reacts to the tap, not the row itself.
        grid.getChildAt(channel).findViewById(R.id.img_share_sina).performClick();
        host.run(800);
    }

    /** WeChat answering the app as it does, through the SDK's message channel. */
    private Activity wechatAnswers(Class<? extends Activity> entry, BaseResp resp) {
        Bundle data = new Bundle();
        resp.toBundle(data);
        data.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=YOUR_WEIXIN_APP_ID";
        args.flags = MMessageActV2.Args.INVALID_FLAGS;
        args.bundle = data;
        MMessageActV2.send(app, args);
        host.run(500);
        return host.started.get(host.started.size() - 1).get();
    }

    /**
     * A share answer that carries only an error code, which is enough to reach the entry's
     * success, cancel and failure paths.
     */
    private SendMessageToWX.Resp wechatResp(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void wechatGetsTheLinkAndItsAnswerIsBroadcast() {
        AppHost.installWeChat();
        share(0);
        Intent sent = host.sent.get(host.sent.size() - 1);
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
        // Channel 0 sends to a chat session; channel 1, in the next test, sends to the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("访客预约申请", req.message.title);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.startsWith(LINK));
        // The thumbnail must be present and at most 32 * 1024 = 32768 bytes.
        assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length <= 32 * 1024);

        Activity entry = wechatAnswers(WXEntryActivity.class, wechatResp(BaseResp.ErrCode.ERR_OK));
        assertTrue(entry.isFinishing());
        entry = wechatAnswers(WXEntryActivity.class, wechatResp(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertTrue(entry.isFinishing());
        // OK and then user-cancel give success and then error, in that order, both under the wq
        // suffix.
        assertEquals(Arrays.asList("share-success-wq", "share-error-wq"), results);
        // A failed send is neither broadcast nor closes the page.
        entry = wechatAnswers(WXEntryActivity.class, wechatResp(BaseResp.ErrCode.ERR_SENT_FAILED));
        assertFalse(entry.isFinishing());
        assertEquals(2, results.size());
    }

    @Test
    public void momentsGetsTheLink() {
        AppHost.installWeChat();
        share(1);
        SendMessageToWX.Req req = new SendMessageToWX.Req(host.sent.get(host.sent.size() - 1).getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.startsWith(LINK));
    }

    @Test
    public void payAnswerClosesThePayPageAndClearsTheOrder() {
        // A saved order id in the Order preferences, which a successful pay answer must clear.
        app.getSharedPreferences("Order", 0).edit().putString("orderId", "O1").commit();
        // Opened without WeChat's data, the page waits.
        Activity page = host.launch(WXPayEntryActivity.class, new Intent(app, WXPayEntryActivity.class));
        assertFalse(page.isFinishing());

        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.prepayId = "wx201";
        // The pay answer reaches WXPayEntryActivity by the same channel that share answers use to
        // reach WXEntryActivity.
        page = wechatAnswers(WXPayEntryActivity.class, resp);
        assertTrue(page.isFinishing());
        // getAll() being empty means every key of the Order preferences was removed, not only
        // orderId.
        assertTrue(app.getSharedPreferences("Order", 0).getAll().isEmpty());
    }

    @Test
    public void qqAndQzoneGetTheLinkAndTheirAnswersAreBroadcast() {
        AppHost.install(Tencent.QQ_PACKAGE, new Signature("00"));
        share(2);
        Activity page = host.current();
        // Sharing to QQ leaves QQEmptyShareActivty in front, and the QQ answer is delivered to it.
        assertEquals(QQEmptyShareActivty.class, page.getClass());
        Intent sent = host.sent.get(host.sent.size() - 1);
        assertEquals(Tencent.QQ_PACKAGE, sent.getPackage());
        assertEquals("访客预约申请", sent.getStringExtra("title"));
        assertTrue(sent.getStringExtra("targetUrl").startsWith(LINK));
        // The thumbnail goes to QQ as a local file path, which must name a non-empty file.
        assertTrue(new File(sent.getStringExtra("imageUrl")).length() > 0);
        // An answer whose ret is 0 finishes the page and is broadcast as success.
        host.answer(Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE, "{\"ret\":0}"));
        assertTrue(page.isFinishing());

        share(3);
        page = host.current();
        sent = host.sent.get(host.sent.size() - 1);
        assertEquals("qzone", sent.getStringExtra(Tencent.EXTRA_SHARE_TO));
        // QZone takes its images as a list of paths rather than a single path.
        assertTrue(new File(sent.getStringArrayListExtra("imageUrl").get(0)).length() > 0);
        // A cancelled QZone share also finishes the page, but it is broadcast as an error.
        host.answer(Activity.RESULT_CANCELED, null);
        assertTrue(page.isFinishing());
        assertEquals(Arrays.asList("share-success-qq", "share-error-qq"), results);
    }

    @Test
    public void withoutTheAppsTheCodesMessageShows() {
        share(0);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        share(2);
        assertEquals("您还未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        // Neither missing app moves the resident off the entry page or broadcasts anything.
        assertEquals(FkyyFirstActivity.class, host.current().getClass());
        assertTrue(results.isEmpty());
    }
}
