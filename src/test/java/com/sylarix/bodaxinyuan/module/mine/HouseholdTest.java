/*
 * Exercises the household screens: the family list, the add-member form, the default door and the
 * member who answers door calls, all after setUp has logged in. List rows are found by their text:
 * row walks the visible view tree down to a direct child of a RecyclerView whose TextViews include
 * the text, and inRow then finds a view in that row by id name. Tests that change server data put
 * it back before they end, by deleting added members or re-choosing the seeded door and listener,
 * so later tests see the seed; one restarts the backend instead.
 */
package com.sylarix.bodaxinyuan.module.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.AppHost;
import com.sylarix.bodaxinyuan.MainActivity;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.module.mine.controller.SetDefaultMenJinActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.SetMjHujiaoActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.AddFamilyMemberActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.JiaShuActivity;
import com.sylarix.bodaxinyuan.module.mine.module.AddJiaShuModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Household: family members, the default door and who answers door calls. */
@RunWith(RobolectricTestRunner.class)
public class HouseholdTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AppHost.backend();
        host.login("13800000001", "123456");
    }

    /**
     * Extras are key/value pairs in turn, so open(X, "a", "1", "b", "2") puts a=1 and b=2; an odd
     * count throws at extras[i + 1]. The run gives the screen time to load its data.
     */
    private void open(Class<? extends android.app.Activity> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        host.launch(cls, intent);
        host.run(800);
    }

    /** The view with this id name in the list row that shows the text. */
    private View inRow(String text, String idName) {
        // The search starts at the current activity's decor view; a miss fails with every visible
        // text so the cause can be seen.
        View v = row(host.current().getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no row with " + text + " among " + AppHost.texts());
        }
        // The id is looked up by name at runtime, so the helper takes names as strings the way
        // AppHost.find does.
        int id = v.getResources().getIdentifier(idName, "id", v.getContext().getPackageName());
        return v.findViewById(id);
    }

    private static View row(View v, String text) {
        // A view that is not VISIBLE ends the search below it, so rows under a hidden container
        // never match.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only a direct child of a RecyclerView counts as a row, and the text must equal one of
        // the row's texts exactly; a row without it returns null so the siblings are searched.
        if (v.getParent() instanceof RecyclerView && v instanceof ViewGroup) {
            List<String> out = new java.util.ArrayList<>();
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
            return out.contains(text) ? v : null;
        }
        // Depth first in child order; the first matching row wins when two rows hold the same
        // text.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = row(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects the text of every TextView, Buttons and EditTexts included, at any depth; unlike
     * row it does not skip views that are hidden.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void familyListShowsMembersAndDeletesOne() {
        open(JiaShuActivity.class);
        assertTrue(AppHost.texts().toString(), host.until(() -> AppHost.texts().containsAll(java.util.Arrays.asList("家庭成员", "张明", "户主", "李华", "配偶", "张小明", "子女"))));
        // The owner's delete button is disabled while other members' buttons are enabled.
        assertFalse(inRow("张明", "iv_delete_jiashu").isEnabled());

        // A member of this test's own, added through the app's module, then the list pulled down.
        new AddJiaShuModule(host.current(), false).upDataJiaShu("", null, "13800000099", "测试删除", "KS09");
        // The add finishes on the server in the background, so the list is pulled down again on
        // each poll until the member shows.
        assertTrue(host.until(() -> {
            host.pullDown("jiashulist");
            return AppHost.texts().contains("测试删除");
        }));
        inRow("测试删除", "iv_delete_jiashu").performClick();
        assertTrue(host.until(() -> !AppHost.texts().contains("测试删除")));
        // A fresh pull after the row goes shows that the delete reached the server and was not
        // only taken off the screen.
        host.pullDown("jiashulist");
        assertFalse(AppHost.texts().contains("测试删除"));
        assertTrue(inRow("李华", "iv_delete_jiashu").isEnabled());
        assertFalse(inRow("张明", "iv_delete_jiashu").isEnabled());
    }

    @Test
    public void everyMemberScrolledToCanBeDeletedButTheOwner() {
        open(JiaShuActivity.class);
        for (int i = 0; i < 6; i++) {
            // Six members with phones 13800000080 to 13800000085 join the three seeded ones, which
            // gives the nine items awaited below.
            new AddJiaShuModule(host.current(), false).upDataJiaShu("", null, "1380000008" + i, "成员" + i, "KS09");
        }
        RecyclerView list = (RecyclerView) AppHost.find("jiashulist");
        assertTrue(host.until(() -> {
            host.pullDown("jiashulist");
            return list.getAdapter().getItemCount() == 9;
        }));
        // Scrolls 40 px at a time, with a short run between steps so rows are bound, until the
        // list cannot go further down.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 40);
            host.run(20);
        }
        assertFalse(AppHost.texts().contains("张明"));
        // After scrolling, the owner's row is off screen, so every row now shown was bound while
        // scrolling; none may keep the owner's disabled delete button.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(list.getChildAt(i).findViewById(R.id.iv_delete_jiashu).isEnabled());
        }
        // The six added members are not deleted one by one; the backend is restarted instead.
        AppHost.restartBackend(null);
    }

    /** Picks the item with this text in the options picker on screen. */
    private void pick(String text) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker p = findPicker(d.getWindow().getDecorView());
        // The text must be one of the picker's displayed values; its index there becomes the value
        // before confirming.
        p.setValue(java.util.Arrays.asList(p.getDisplayedValues()).indexOf(text));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(100);
    }

    /**
     * Depth-first search of the dialog's views that returns the first NumberPicker found, or null
     * when there is none.
     */
    private static NumberPicker findPicker(View v) {
        if (v instanceof NumberPicker) {
            return (NumberPicker) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker p = findPicker(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    @Test
    public void addFamilyMemberChecksTheFormAndShowsTheNewMember() {
        open(JiaShuActivity.class);
        host.click("yaoqingjiashu");
        host.run(500);
        assertEquals(AddFamilyMemberActivity.class, host.current().getClass());
        assertTrue(AppHost.texts().contains("创建家庭成员"));

        host.click("btn_submit_xiugai");
        assertEquals("请输入家属姓名", ShadowToast.getTextOfLatestToast());
        host.type("et_oldpwd", "王芳");
        // A seven-digit phone is refused before the ID number is checked.
        host.type("et_newpwd", "1380000");
        host.click("btn_submit_xiugai");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        host.type("et_newpwd", "13800000077");
        host.type("et_idno", "110105198503120013");
        // This field opens the document-type picker rather than taking typed text.
        host.click("et_confirm_newpwd");
        pick("身份证");
        host.click("btn_submit_xiugai");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        // The two ID numbers differ only in the last character; the first is refused and the
        // second accepted.
        host.type("et_idno", "110105198503120012");
        host.click("et_jiasu_gx");
        pick("父母");
        assertEquals("父母", ((TextView) AppHost.find("et_jiasu_gx")).getText().toString());
        host.click("btn_submit_xiugai");
        host.run(500);
        // The success dialog is taken after the run, once the submit reply has opened it.
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(host.until(() -> AppHost.texts().contains("添加成功")));
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(800);
        assertEquals(JiaShuActivity.class, host.current().getClass());
        assertTrue(host.until(() -> AppHost.texts().contains("王芳")));

        // The new member opens for viewing, read-only, with the dictionary names.
        inRow("王芳", "iv_bianji_jiashu").performClick();
        host.run(1000);
        assertTrue(host.until(() -> AppHost.texts().containsAll(java.util.Arrays.asList("家庭成员详情", "王芳", "13800000077", "110105198503120012", "身份证", "父母"))));
        // Opened for viewing, the name field is disabled and the form has no submit button.
        assertFalse(AppHost.find("et_oldpwd").isEnabled());
        assertEquals(null, AppHost.find("btn_submit_xiugai"));
        host.back();
        // The member added here is deleted again so other tests see only the seed.
        inRow("王芳", "iv_delete_jiashu").performClick();
        assertTrue(host.until(() -> !AppHost.texts().contains("王芳")));
    }

    /**
     * Reads which resource the row's check icon was built from, check_in for the default door and
     * check_no for the others.
     */
    private int mark(String door) {
        return shadowOf(((android.widget.ImageView) inRow(door, "iv_check")).getDrawable()).getCreatedFromResId();
    }

    @SuppressWarnings("unchecked")
    private static String lastDoorOpened() {
        // Reads the backend store's door log by reflection; the log must already have at least one
        // entry, or get throws.
        List<String> log = ReflectionHelpers.getField(ReflectionHelpers.getField(AppHost.backend(), "store"), "doorLog");
        return log.get(log.size() - 1);
    }

    @Test
    public void defaultDoorIsMarkedAndAnotherChosenOpensFromTheCentreButton() {
        open(SetDefaultMenJinActivity.class);
        assertTrue(host.until(() -> AppHost.texts().containsAll(java.util.Arrays.asList("默认门禁设置", "东湖苑南大门", "东湖苑东门", "1栋1单元门", "1栋地下车库门"))));
        assertEquals(R.mipmap.check_in, mark("1栋1单元门"));
        assertEquals(R.mipmap.check_no, mark("东湖苑南大门"));

        ((View) inRow("东湖苑南大门", "tv_menjin").getParent()).performClick();
        host.run(300);
        assertTrue(AppHost.texts().contains("将东湖苑南大门设置为默认门禁"));
        host.click("tip_sure");
        assertTrue(host.until(() -> mark("东湖苑南大门") == R.mipmap.check_in));
        assertEquals(R.mipmap.check_no, mark("1栋1单元门"));

        host.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The main screen's centre button opens the current default door, which the last log entry
        // must name.
        host.click("main_open_door");
        assertTrue(host.until(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(lastDoorOpened(), lastDoorOpened().endsWith("opened D-V1-GATE"));

        // Back to the seed's default.
        open(SetDefaultMenJinActivity.class);
        host.until(() -> AppHost.texts().contains("1栋1单元门"));
        ((View) inRow("1栋1单元门", "tv_menjin").getParent()).performClick();
        host.run(300);
        host.click("tip_sure");
        assertTrue(host.until(() -> mark("1栋1单元门") == R.mipmap.check_in));
    }

    /**
     * The header text names the member who currently answers door calls.
     */
    private static String listener() {
        return ((TextView) AppHost.find("setting_username")).getText().toString();
    }

    @Test
    public void chosenMemberBecomesTheOnlyListener() {
        open(SetMjHujiaoActivity.class);
        assertTrue(host.until(() -> listener().equals("张明")));
        assertTrue(AppHost.texts().containsAll(java.util.Arrays.asList("李华", "张小明")));

        inRow("李华", "tv_setDefaultmjHujiao").performClick();
        assertTrue(host.until(() -> listener().equals("李华")));
        List<String> texts = AppHost.texts();
        // The chosen member appears once on screen, so it is not shown both as the listener and
        // among the others; the owner it replaced is listed again.
        assertEquals(1, java.util.Collections.frequency(texts, "李华"));
        assertTrue(texts.containsAll(java.util.Arrays.asList("张明", "张小明")));

        // Back to the owner.
        inRow("张明", "tv_setDefaultmjHujiao").performClick();
        assertTrue(host.until(() -> listener().equals("张明")));
        assertEquals(1, java.util.Collections.frequency(AppHost.texts(), "李华"));
    }
}
