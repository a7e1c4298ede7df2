/*
 * Drives the door-video screens end to end under Robolectric, after setUp has touched the backend,
 * logged in and granted storage and audio permissions. Each test reaches a player screen, either
 * by handing a push to the push receiver or by typing device details into the test screen, then
 * checks toasts, status texts and player fields read by reflection. Player surfaces appear only
 * when a test fires the fake surface holder's callbacks itself, so that step always comes before
 * any playback is expected. host.run and host.until give queued work time to finish before checks,
 * and leaveNow uses the host's list of started activities to tear a screen down mid-load.
 */
package com.sylarix.bodaxinyuan.module.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarix.bodaxinyuan.AppHost;
import com.sylarix.bodaxinyuan.MainActivity;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.Gloabals;
import com.sylarix.bodaxinyuan.module.jiguang.MyJpushReceiver;
import com.sylarix.bodaxinyuan.module.mine.controller.HaikangRealPlayActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.HaikangRealPlayActivity2;
import com.sylarix.bodaxinyuan.module.mine.controller.HaikangTestActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.backplay.BackPlayActivity;
import com.sylarix.bodaxinyuan.webview.TestH5EditActivity;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.android.api.NotificationMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Door video calls from a push, live view and recording playback through the video SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DoorVideoTest {
    /**
     * One AppHost per test; its started list and current() are what leaveNow and the class checks
     * read.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        // Called before login for its side effect only; the returned backend is not kept here.
        AppHost.backend();
        host.login("13800000001", "123456");
        // Storage is needed for the capture and .mp4 files the live-view test finds under
        // DCIM/Camera, and audio for the talk buttons.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** The window is shown: Android creates the player's surface. */
    private void showSurface(String idName) {
        // The surface is created first and only then is time given, so the player start that the
        // callback queues can finish before the caller checks anything.
        createSurface(idName);
        host.run(800);
    }

    /**
     * Fires surfaceCreated on every callback registered with Robolectric's fake holder, the way a
     * window being shown would, but gives no time afterwards.
     * leavingWhileTheDeviceInfoLoadsStartsNoPlayer relies on this to destroy the screen before
     * queued work runs.
     */
    private static void createSurface(String idName) {
        SurfaceView v = (SurfaceView) AppHost.find(idName);
        // All registered callbacks are fired; doorCallPushPlaysTalksAndOpensTheDoor asserts there
        // is exactly one, because a second one would start playing twice.
        for (SurfaceHolder.Callback c : shadowOf(v).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(v.getHolder());
        }
    }

    /** The user leaves the screen before the main thread gets to what is on its way. */
    private void leaveNow(android.app.Activity a) {
        // Every controller whose activity is the given one is driven through pause, stop and
        // destroy at once, with no time given, so anything already posted runs later against a
        // destroyed activity.
        host.started.stream().filter(c -> c.get() == a).forEach(c -> c.pause().stop().destroy());
    }

    /**
     * The message carries only the extras JSON and goes to onNotifyMessageOpened, as when the user
     * taps the notification. The one-second run lets the receiver open its screen before the
     * caller asserts on host.current().
     */
    private void push(String extras) {
        NotificationMessage m = new NotificationMessage();
        m.notificationExtras = extras;
        new MyJpushReceiver().onNotifyMessageOpened(RuntimeEnvironment.getApplication(), m);
        host.run(1000);
    }

    private static String text(String idName) {
        return ((TextView) AppHost.find(idName)).getText().toString();
    }

    /**
     * Only the most recent toast is returned, so where the toast depends on a server reply the
     * tests poll it with host.until instead of reading it once.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void doorCallPushPlaysTalksAndOpensTheDoor() {
        // The call push carries an empty verificationCode; the screen still has to play.
        push("{\"msgType\":\"sp\",\"cmdType\":\"call\",\"deviceSerial\":\"SN-V1-B11U111\",\"verificationCode\":\"\",\"channelNo\":\"1\"}");
        assertEquals(HaikangRealPlayActivity2.class, host.current().getClass());
        // Exactly one surface callback, so a single surfaceCreated starts a single player.
        assertEquals(1, shadowOf((SurfaceView) AppHost.find("realplay_id_surface_v")).getFakeSurfaceHolder().getCallbacks().size());
        showSurface("realplay_id_surface_v");
        assertEquals(R.mipmap.icon_call_enable, shadowOf(((android.widget.ImageView) AppHost.find("iv_start_call")).getDrawable()).getCreatedFromResId());

        // Closing the talk before it is started only toasts that it is not on.
        host.click("iv_close_call");
        assertEquals("尚未开启", toast());
        host.click("iv_start_call");
        assertEquals("开启", text("realplay_id_talk_status"));
        host.click("iv_open_door");
        // The door opens through a server round trip, so the toast is polled; it names the door
        // tied to the calling device.
        assertTrue(host.until(() -> "开门成功：1栋1单元门".equals(toast())));
        host.click("iv_close_call");
        assertEquals("关闭", text("realplay_id_talk_status"));
        // The screen comes back: its rebuilt surface plays on new players and the old ones are released.
        Object old = ReflectionHelpers.getField(host.current(), "mRealPlayer");
        SurfaceView v = (SurfaceView) AppHost.find("realplay_id_surface_v");
        // Destroying and then recreating the surface, as when the screen is left and returned to,
        // must release the player used before.
        shadowOf(v).getFakeSurfaceHolder().getCallbacks().forEach(c -> c.surfaceDestroyed(v.getHolder()));
        showSurface("realplay_id_surface_v");
        // A null listener on the earlier player shows it was released rather than kept alongside
        // the new one.
        assertNull(ReflectionHelpers.getField(old, "realPlayListener"));
        assertEquals(R.mipmap.icon_call_enable, shadowOf(((android.widget.ImageView) AppHost.find("iv_start_call")).getDrawable()).getCreatedFromResId());

        // A call from a door this user may not open.
        push("{\"msgType\":\"sp\",\"cmdType\":\"call\",\"deviceSerial\":\"SN-V1-B12U121\",\"channelNo\":\"1\"}");
        // A push for another device opens a fresh call screen, whose surface must be created
        // again.
        showSurface("realplay_id_surface_v");
        host.click("iv_open_door");
        assertTrue(host.until(() -> "您没有该门禁的开门权限".equals(toast())));

        // The caller hung up: the main screen instead.
        push("{\"msgType\":\"sp\",\"cmdType\":\"hangUp\",\"deviceSerial\":\"SN-V1-B11U111\"}");
        // A hang-up for the calling device leaves the call screen; the switch is polled because it
        // happens after the push is handled.
        assertTrue(host.until(() -> host.current() instanceof MainActivity));
    }

    @Test
    public void liveViewPlaysWithSoundTalkCaptureRecordingAndLevels() {
        host.launch(TestH5EditActivity.class, new Intent(RuntimeEnvironment.getApplication(), TestH5EditActivity.class));
        host.click("tv_ceshihaikang");
        assertEquals(HaikangTestActivity.class, host.current().getClass());
        host.type("device_serial_et", "SN-V1-GATE");
        host.type("device_verify_code_et", "HKGATE");
        host.type("device_channel_no_et", "1");
        // With the live-view option left as chosen, skip_into_btn opens HaikangRealPlayActivity
        // with the typed serial, code and channel.
        host.click("skip_into_btn");
        assertEquals(HaikangRealPlayActivity.class, host.current().getClass());
        // No player before the device info: the controls say so.
        host.click("realplay_id_talk_stop_btn");
        // Before the surface exists there is no player, so sound and recording report failure;
        // stopping a talk that never started shows nothing checked.
        host.click("realplay_id_sound_start_btn");
        assertEquals("声音开启失败", toast());
        host.click("realplay_id_record_start_btn");
        assertEquals("录制开启失败", toast());
        // The surface starts loading the device info; this device is encrypted, so a code dialog
        // opens.
        showSurface("realplay_id_surface_v");
        // The encrypted device typed asks for its code, filled in with the one typed; confirmed, it plays
        // on new players and the refused ones are released.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("HKGATE", ((EditText) ask.findViewById(R.id.input_id_et)).getText().toString());
        // The player taken before confirming is the one refused for the missing code, and it is
        // checked below for release.
        Object refused = ReflectionHelpers.getField(host.current(), "mRealPlayer");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming restarts play with the code; the run lets the new player report its status.
        host.run(800);
        assertNull(ReflectionHelpers.getField(refused, "realPlayListener"));
        assertEquals("开启", text("realplay_id_play_status"));
        assertEquals("开启", text("realplay_id_sound_status"));

        host.click("realplay_id_sound_stop_btn");
        assertEquals("关闭", text("realplay_id_sound_status"));
        host.click("realplay_id_sound_start_btn");
        assertEquals("开启", text("realplay_id_sound_status"));
        host.click("realplay_id_talk_start_btn");
        assertEquals("开启", text("realplay_id_talk_status"));
        host.click("realplay_id_talk_stop_btn");
        assertEquals("关闭", text("realplay_id_talk_status"));
        host.click("realplay_id_capture_btn");
        host.click("realplay_id_record_start_btn");
        assertEquals("开启", text("realplay_id_record_status"));
        host.click("realplay_id_record_stop_btn");
        assertEquals("关闭", text("realplay_id_record_status"));
        assertEquals("录制成功", toast());
        // Capture and recording files land in DCIM/Camera; the listed names are passed as the
        // failure message so a failing check shows what was written.
        String[] saved = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), "Camera").list();
        assertTrue(java.util.Arrays.toString(saved), java.util.Arrays.stream(saved).anyMatch(f -> f.startsWith("hik_capture_")));
        assertTrue(java.util.Arrays.toString(saved), java.util.Arrays.stream(saved).anyMatch(f -> f.endsWith(".mp4")));
        host.click("realplay_id_level_hd_btn");
        // Changing the level goes to the device and back, so time is given before the toast and
        // the label are read, and play must still be on.
        host.run(500);
        assertEquals("设置清晰度(高清)成功", toast());
        assertEquals("高清", text("realplay_id_level_status"));
        assertEquals("开启", text("realplay_id_play_status"));
        host.click("realplay_id_level_superclear_btn");
        // Super-clear is refused for this device with a toast, and the level label is not checked
        // again.
        assertEquals("该设备不支持切超清清晰度", toast());
        // Stopping the preview ends a recording; a new one starts on the next preview.
        host.click("realplay_id_record_start_btn");
        host.click("realplay_id_play_stop_btn");
        assertEquals("关闭", text("realplay_id_play_status"));
        // Stopping the preview also turns the recording status off.
        assertEquals("关闭", text("realplay_id_record_status"));
        host.click("realplay_id_play_start_btn");
        host.click("realplay_id_record_start_btn");
        // The next start after a fresh preview reports a new recording rather than one left
        // running.
        assertEquals("开启成功，开始录制", toast());
    }

    @Test
    public void leavingWhileTheDeviceInfoLoadsStartsNoPlayer() {
        host.launch(HaikangTestActivity.class, new Intent(RuntimeEnvironment.getApplication(), HaikangTestActivity.class));
        host.type("device_serial_et", "SN-V1-GATE");
        host.click("skip_into_btn");
        android.app.Activity live = host.current();
        // The surface is created but no time is given, so the device-info request is still pending
        // when the screen is destroyed.
        createSurface("realplay_id_surface_v");
        leaveNow(live);
        // Time is given only after destroy, so the reply arrives at a dead screen, which must not
        // create a player.
        host.run(800);
        assertNull(ReflectionHelpers.getField(live, "mRealPlayer"));

        // The same order for a call screen opened by a push, this time with no verificationCode in
        // the extras.
        push("{\"msgType\":\"sp\",\"cmdType\":\"call\",\"deviceSerial\":\"SN-V1-B11U111\",\"channelNo\":\"1\"}");
        android.app.Activity call = host.current();
        createSurface("realplay_id_surface_v");
        leaveNow(call);
        host.run(800);
        assertNull(ReflectionHelpers.getField(call, "mRealPlayer"));
    }

    @Test
    public void recordingPlaybackAsksTheVerifyCodeOfAnEncryptedDevice() {
        host.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The SDK is set up from MainActivity, and playback needs it ready, so the test waits for
        // isInitialized.
        host.until(() -> CloudOpenSDK.getInstance().isInitialized());
        // Clearing the global code makes the playback screen ask for it instead of reusing one
        // left by another test.
        Gloabals.VERIFY_CODE = "";
        host.launch(TestH5EditActivity.class, new Intent(RuntimeEnvironment.getApplication(), TestH5EditActivity.class));
        host.click("tv_ceshihaikang");
        host.type("device_serial_et", "SN-V1-GATE");
        // The playback radio button makes skip_into_btn open BackPlayActivity instead of live
        // view.
        host.click("func_id_back_paly_rb");
        host.click("skip_into_btn");
        BackPlayActivity play = (BackPlayActivity) host.current();
        showSurface("backplay_id_surface_v");

        // The recording list hands over a device recording.
        play.onLocalBackFileSelected(new EZDeviceRecordFile());
        host.run(500);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(AppHost.texts().contains("设备验证码"));
        ((EditText) ask.findViewById(R.id.input_id_et)).setText("");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(300);
        assertEquals("请输入设备验证码", toast());
        // The dialog is shown again by hand before the next code is entered.
        ask.show();
        ((EditText) ask.findViewById(R.id.input_id_et)).setText("WRONG");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(500);
        // A wrong code keeps the dialog open; only the right one closes it and starts play, hiding
        // the play button.
        assertTrue(ask.isShowing());
        ((EditText) ask.findViewById(R.id.input_id_et)).setText("HKGATE");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(500);
        assertEquals(false, ask.isShowing());
        assertEquals(android.view.View.GONE, play.findViewById(R.id.player_play_btn).getVisibility());

        // Each control click here follows a tap on the surface.
        host.click("backplay_id_surface_v");
        host.click("play_sound_btn");
        assertEquals("声音关闭成功", toast());
        host.click("play_sound_btn");
        assertEquals("声音开启成功", toast());
        host.click("play_stop_btn");
        // Stopping shows the play button again, and pressing it hides the button as playback
        // resumes.
        assertEquals(android.view.View.VISIBLE, play.findViewById(R.id.player_play_btn).getVisibility());
        host.click("player_play_btn");
        assertEquals(android.view.View.GONE, play.findViewById(R.id.player_play_btn).getVisibility());

        // A cloud recording plays with the code given.
        play.onCloudBackFileSelected(new EZCloudRecordFile());
        host.run(500);
        assertEquals(android.view.View.GONE, play.findViewById(R.id.player_play_btn).getVisibility());
        host.click("backplay_id_surface_v");
        host.click("play_sound_btn");
        assertEquals("声音关闭成功", toast());
    }
}
