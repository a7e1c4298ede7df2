/*
 * Exercises the paged lists of notices, colorful articles and work orders against the backend,
 * logged in as the resident before each test. page() calls the list view's loadMore or refresh
 * method by reflection and then runs the looper for a second; rows() reads the adapter's count;
 * opened() checks that a BrowserActivity came up and backs out of it. Some tests write a changed
 * copy of /backend/seed.json to a temp file and restart the backend on it, and restart it with
 * null in a finally block so later tests get the default seed.
 */
package com.sylarix.bodaxinyuan.module.home;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.AppHost;
import com.sylarix.bodaxinyuan.BuildConfig;
import com.sylarix.bodaxinyuan.MainActivity;
import com.sylarix.bodaxinyuan.module.home.controller.AppLaunchActivity;
import com.sylarix.bodaxinyuan.module.home.controller.DuoCaiListActivity;
import com.sylarix.bodaxinyuan.module.home.controller.GongGaoListActivity;
import com.sylarix.bodaxinyuan.module.home.controller.NewServeActivity;
import com.sylarix.bodaxinyuan.utils.H5addressUtils;
import com.sylarix.bodaxinyuan.webview.BrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The paged lists: notices (information tab and list page), colorful articles and work orders, and their detail pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ListsTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AppHost.backend();
        // Every list therefore loads as 13800000001 unless a test logs in again.
        host.login("13800000001", "123456");
    }

    /** Loads the next page (as scrolling to the end does), then refreshes (as pulling down does). */
    private void page(String listId, String method) {
        // The method is looked up by name on the view found by id, so listId must name a view that
        // has a no-argument method of that name.
        ReflectionHelpers.callInstanceMethod(AppHost.find(listId), method);
        host.run(1000);
    }

    /** The rows the list holds. */
    private static int rows(String listId) {
        // The adapter count includes rows scrolled off screen, which texts() would miss.
        return ((RecyclerView) AppHost.find(listId)).getAdapter().getItemCount();
    }

    private Activity opened(Activity from) {
        // The 500 ms let the activity started by the row click come to the top.
        host.run(500);
        Activity a = host.current();
        assertEquals(BrowserActivity.class, a.getClass());
        // A second back is sent only when the first one did not finish the browser.
        host.back();
        if (!a.isFinishing()) {
            host.back();
        }
        return a;
    }

    @Test
    public void noticesArePagedAndOpenTheirPage() {
        MainActivity main = (MainActivity) host.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.click("icon_service");
        List<String> notices = Arrays.asList("关于开展消防安全检查的通知", "东湖苑电梯维保公告", "东湖苑停车场划线施工");
        assertTrue(AppHost.texts().toString(), AppHost.texts().containsAll(notices));
        page("gong_gao_list", "loadMore");
        // All three notices fit on the first page, so loadMore adds nothing and refresh does not
        // duplicate them.
        assertEquals(3, rows("gong_gao_list"));
        page("gong_gao_list", "refresh");
        assertEquals(3, rows("gong_gao_list"));
        host.clickText("东湖苑电梯维保公告");
        // Notice id 2 opens h5/notice?id=2 under BuildConfig.HOST.
        assertEquals(BuildConfig.HOST + "h5/notice?id=2", opened(main).getIntent().getStringExtra("web_url"));
        // Coming back reloads the tab without showing a notice twice.
        host.run(1000);
        // Coming back from the browser reloads the tab; the count staying at 3 shows the reload
        // replaced the rows instead of appending them.
        assertEquals(3, rows("gong_gao_list"));

        host.click("icon_home");
        // The home header's notice entry opens GongGaoListActivity, which pages the same three
        // notices.
        host.click("home_head_gong_gao");
        assertEquals(GongGaoListActivity.class, host.current().getClass());
        page("gong_gao_list", "loadMore");
        assertTrue(AppHost.texts().containsAll(notices));
        page("gong_gao_list", "refresh");
        assertEquals(3, rows("gong_gao_list"));
    }

    @Test
    public void anEmptyFirstPageOfNoticesShowsTheEmptyView() throws Exception {
        com.google.gson.JsonObject seed = com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(
                getClass().getResourceAsStream("/backend/seed.json"), "UTF-8")).getAsJsonObject();
        // With no notices at all, the first page comes back empty.
        seed.add("notices", new com.google.gson.JsonArray());
        java.io.File empty = java.io.File.createTempFile("seed", ".json");
        java.nio.file.Files.write(empty.toPath(), seed.toString().getBytes("UTF-8"));
        AppHost.restartBackend(empty.getPath());
        try {
            host.launch(GongGaoListActivity.class, new Intent(RuntimeEnvironment.getApplication(), GongGaoListActivity.class));
            host.run(1000);
            // Only the empty view is in the layout, and the list view cannot be found.
            assertTrue(AppHost.find("gong_gao_list_null") != null);
            assertTrue(AppHost.find("gong_gao_list") == null);
        } finally {
            AppHost.restartBackend(null);
        }
    }

    /** Scrolls to the end while the server is down, then again once it is back (logging in anew if asked). */
    private void failThenPage(String listId, String seed, boolean login) {
        // Each list must start with 10 rows and keep one more for page two, so going from 10 to 11
        // proves the failed page was fetched later.
        assertEquals(10, rows(listId));
        // With the backend stopped, this loadMore fails and must not count the page as loaded.
        AppHost.backend().stop();
        page(listId, "loadMore");
        // The backend comes back on the same seed, so page two holds the same row as before.
        AppHost.restartBackend(seed);
        if (login) {
            host.login("13800000001", "123456");
        }
        page(listId, "loadMore");
        assertEquals(11, rows(listId));
    }

    @Test
    public void aPageThatFailedToLoadComesWithTheNextScroll() throws Exception {
        com.google.gson.JsonObject seed = com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(
                getClass().getResourceAsStream("/backend/seed.json"), "UTF-8")).getAsJsonObject();
        // Ten newer notices and articles for everyone and eight newer work orders: each list has 11 rows.
        for (int i = 10; i < 20; i++) {
            // Both types get one copy per i, with id type*100+i; for example i=10 and type 2 gives
            // id 210 and title 第10期 2.
            for (int type = 1; type <= 2; type++) {
                com.google.gson.JsonObject n = seed.getAsJsonArray("notices").get(0).getAsJsonObject().deepCopy();
                n.addProperty("id", type * 100 + i);
                n.addProperty("type", type);
                n.addProperty("titles", "第" + i + "期 " + type);
                n.addProperty("createTime", "2024-06-" + i + " 08:00");
                seed.getAsJsonArray("notices").add(n);
            }
            // i from 10 to 17 adds eight work orders, WO210 to WO217.
            if (i < 18) {
                com.google.gson.JsonObject w = seed.getAsJsonArray("workOrders").get(0).getAsJsonObject().deepCopy();
                w.addProperty("WOID", "WO2" + i);
                w.addProperty("RSDate", "2024-06-" + i + " 10:00");
                seed.getAsJsonArray("workOrders").add(w);
            }
        }
        java.io.File file = java.io.File.createTempFile("seed", ".json");
        java.nio.file.Files.write(file.toPath(), seed.toString().getBytes("UTF-8"));
        String path = file.getPath();
        // The failThenPage calls below restart on this same path, so the data stays the same
        // across their restarts.
        AppHost.restartBackend(path);
        try {
            host.login("13800000001", "123456");
            host.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            host.click("icon_service");
            failThenPage("gong_gao_list", path, false);
            // The restarted server has forgotten the login.
            host.login("13800000001", "123456");
            host.launch(NewServeActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewServeActivity.class));
            // The work-order list is the one that logs in again after the restart inside
            // failThenPage.
            failThenPage("rv_newserve", path, true);
            host.launch(GongGaoListActivity.class, new Intent(RuntimeEnvironment.getApplication(), GongGaoListActivity.class));
            failThenPage("gong_gao_list", path, false);
            host.launch(DuoCaiListActivity.class, new Intent(RuntimeEnvironment.getApplication(), DuoCaiListActivity.class));
            failThenPage("duo_cai_list", path, false);
            // A refresh that fails leaves the rows as the list holds them, so scrolling it is safe.
            AppHost.backend().stop();
            // The refresh fails while the backend is down; scrolling 3000 pixels afterwards must
            // find the rows the list still holds.
            host.pullDown("duo_cai_list");
            ((RecyclerView) AppHost.find("duo_cai_list")).scrollBy(0, 3000);
        } finally {
            AppHost.restartBackend(null);
        }
    }

    @Test
    public void aLaterStartWithTheStoredLoginOpensAWorkOrderAtItsAddress() {
        // A later start is a new process: what the login fetched for the process is gone.
        H5addressUtils.setNEWSLISTDETAILUrl("");
        // Only the login stored in setUp lets btn_enter lead to the home without a new login.
        host.launch(AppLaunchActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppLaunchActivity.class));
        host.click("btn_enter");
        Activity main = host.current();
        host.clickText("最新服务");
        assertEquals(NewServeActivity.class, host.current().getClass());
        host.clickText("BX20240501001");
        // Only the prefix is checked, up to the WorkOrdState parameter.
        assertTrue(opened(main).getIntent().getStringExtra("web_url").startsWith(BuildConfig.HOST + "h5/workorder?from=app&WorkOrdState="));
    }

    @Test
    public void colorfulArticlesAndWorkOrdersArePagedAndOpenTheirPages() {
        Activity main = host.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The colorful strip on the home opens DuoCaiListActivity.
        host.click("new_cuocai_binfen_ll");
        assertEquals(DuoCaiListActivity.class, host.current().getClass());
        page("duo_cai_list", "loadMore");
        assertTrue(AppHost.texts().containsAll(Arrays.asList("邻里节亲子活动精彩回顾", "东湖苑夏日游泳池开放")));
        // Both articles fit on the first page, so loadMore adds none.
        assertEquals(2, rows("duo_cai_list"));
        page("duo_cai_list", "refresh");
        assertEquals(2, rows("duo_cai_list"));
        host.clickText("东湖苑夏日游泳池开放");
        assertEquals(BuildConfig.HOST + "h5/notice?id=6", opened(main).getIntent().getStringExtra("web_url"));

        host.launch(NewServeActivity.class, new Intent(main, NewServeActivity.class));
        page("rv_newserve", "loadMore");
        assertTrue(AppHost.texts().toString(), AppHost.texts().containsAll(Arrays.asList("BX20240501001", "BX20240503002", "TS20240505003")));
        // BX20240506004 is not among the rows listed for this user.
        assertTrue(!AppHost.texts().contains("BX20240506004"));
        page("rv_newserve", "refresh");
        assertEquals(3, rows("rv_newserve"));
        host.clickText("TS20240505003");
        // Work order TS20240505003 opens with WorkOrdState=WOSta_Add and WorkOrdID=WO1003.
        assertEquals(BuildConfig.HOST + "h5/workorder?from=app&WorkOrdState=WOSta_Add&WorkOrdID=WO1003",
                opened(main).getIntent().getStringExtra("web_url"));
    }
}
