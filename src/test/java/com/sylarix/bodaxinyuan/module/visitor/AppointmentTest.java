/*
 * Walks the visitor appointment flow: openFormLoggedIn grants camera and storage, mounts external
 * storage, logs in and opens the form from the appointment start screen. The tests fill pickers
 * and fields, attach photos with photoFrom and submit. photoFrom plays the camera or gallery app
 * by writing a JPEG with write, answers the pending result and confirms the crop screen. One test
 * follows a successful booking to the pass list, and the other stops the backend so the upload
 * fails, restarting it in finally.
 */
package com.sylarix.bodaxinyuan.module.visitor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TimePicker;

import com.sylarix.bodaxinyuan.AppHost;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.module.home.controller.FkyyActivity;
import com.sylarix.bodaxinyuan.module.home.controller.FkyyFirstActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.FkewmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the visitor appointment form, with a cropped photo, stored and listed. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {
    private final AppHost host = new AppHost();

    @Test
    public void formFromServerPhotoCroppedAndUploadedThenListed() throws Exception {
        // The VM policy is read before the form opens so the end of the test can check that the
        // same one is back once the form is gone.
        StrictMode.VmPolicy policy = StrictMode.getVmPolicy();
        openFormLoggedIn();
        host.run(1000);
        // The first of the resident's houses is chosen already.
        assertTrue(AppHost.texts().containsAll(java.util.Arrays.asList("东湖苑", "1栋-1单元-101")));
        // Picker indexes 1, 0 and 2 give 女, 身份证 and 家政服务, as the next check confirms.
        pick("tv_sex_type", 1);
        pick("tv_papers_type", 0);
        pick("tv_pre_type", 2);
        assertTrue(AppHost.texts().containsAll(java.util.Arrays.asList("女", "身份证", "家政服务")));
        host.type("edt_visitorName", "赵六");
        host.type("edt_idnum", "110105198503120012");
        host.click("tv_start_time");
        // The start time is accepted as the picker offers it.
        host.clickText("确定");

        // The phone is checked here; the missing end time by the server.
        host.type("et_phone", "1390000000");
        host.click("btn_login");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        host.type("et_phone", "13900000001");
        host.click("btn_login");
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals(FkyyActivity.class, host.current().getClass());

        host.click("tv_end_time");
        // The end time is two hours from now, with the date taken from the same Calendar so a jump
        // past midnight is covered; only the hour is set and the minutes stay as they are.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.HOUR_OF_DAY, 2);
        VisitorSteps.first(VisitorSteps.topWindow(), DatePicker.class)
                .updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        VisitorSteps.first(VisitorSteps.topWindow(), TimePicker.class).setHour(later.get(Calendar.HOUR_OF_DAY));
        host.clickText("确定");

        // A photo from the camera, then one from the gallery: each is cropped square, at most 500.
        photoFrom("camera_linearlayout", null);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        write(Uri.fromFile(picked), 400, 300);
        photoFrom("pull_linearlayout", Uri.fromFile(picked));

        host.click("btn_login");
        host.run(1500);
        assertEquals("预约成功，已生成访客通行码", ShadowToast.getTextOfLatestToast());
        assertEquals(FkyyFirstActivity.class, host.current().getClass());
        // The form's strict VM policy (death on a leak) ends with the form.
        assertSame(policy, StrictMode.getVmPolicy());

        host.launch(FkewmActivity.class, new Intent(RuntimeEnvironment.getApplication(), FkewmActivity.class));
        host.run(1000);
        // The pass list shows the visitor name in a row once the booking is stored.
        assertTrue(VisitorSteps.rows("pullRecyclerView", R.id.setting_username).contains("赵六"));
    }

    @Test
    public void aPhotoThatCannotBeUploadedIsReportedAndTheFormStays() throws Exception {
        openFormLoggedIn();
        host.run(1000);
        host.type("et_phone", "13900000001");
        photoFrom("camera_linearlayout", null);
        // The server cannot be reached.
        AppHost.backend().stop();
        try {
            host.click("btn_login");
            host.run(1000);
            assertEquals("照片上传失败，请重试", ShadowToast.getTextOfLatestToast());
            assertEquals(FkyyActivity.class, host.current().getClass());
        } finally {
            AppHost.restartBackend(null);
        }
    }

    /** The resident, logged in with camera and storage allowed, opens the form to fill in. */
    private void openFormLoggedIn() {
        AppHost.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        host.login("13800000001", "123456");
        host.launch(FkyyFirstActivity.class, new Intent(RuntimeEnvironment.getApplication(), FkyyFirstActivity.class));
        host.click("layout_myself_write");
    }

    /**
     * Opens the field's picker, sets the index on the first NumberPicker in the top window and
     * confirms.
     */
    private void pick(String field, int index) {
        host.click(field);
        VisitorSteps.first(VisitorSteps.topWindow(), android.widget.NumberPicker.class).setValue(index);
        host.clickText("确定");
    }

    /** Takes or picks a photo through the sheet, as the camera or gallery app would, and crops it. */
    private void photoFrom(String source, Uri picked) throws Exception {
        host.click("tv_up_pic");
        host.click("tip_sure");
        host.click(source);
        if (picked == null) {
            // The camera request is only peeked at, not consumed; its EXTRA_OUTPUT Uri is where
            // the camera app would write, so the test writes there.
            ShadowActivity.IntentForResult asked = shadowOf(host.current()).peekNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
            write(asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 800, 600);
        }
        // The camera answers with no data because the photo is already at the output Uri; the
        // gallery answers with the picked Uri as data.
        host.answer(Activity.RESULT_OK, picked == null ? null : new Intent().setData(picked));
        assertEquals("com.yalantis.ucrop.UCropActivity", host.current().getClass().getName());
        host.clickText("确定");
        Bitmap shown = ((BitmapDrawable) ((ImageView) AppHost.find("im_photo")).getDrawable()).getBitmap();
        // 500 for the camera photo, 300 for the gallery one; equal width and height show the crop
        // is square.
        assertEquals(picked == null ? 500 : 300, shown.getWidth());
        assertEquals(shown.getWidth(), shown.getHeight());
    }

    private void write(Uri to, int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        // A file Uri is written directly; any other scheme, such as the camera's output Uri, goes
        // through the content resolver.
        try (OutputStream o = "file".equals(to.getScheme()) ? new FileOutputStream(to.getPath())
                : RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(to)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }
}
