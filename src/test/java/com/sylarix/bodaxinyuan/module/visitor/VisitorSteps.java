package com.sylarix.bodaxinyuan.module.visitor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.AppHost;
import com.sylarix.bodaxinyuan.BuildConfig;
import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Steps the visitor and message tests share. */
final class VisitorSteps {
    private VisitorSteps() {
    }

    /** Taps a channel of the share sheet (its icon is what reacts). */
    static void shareTo(AppHost host, String label) {
        List<View> roots = AppHost.windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            ArrayList<View> found = new ArrayList<>();
            roots.get(i).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) {
                View icon = ((View) v.getParent()).findViewById(R.id.img_share_sina);
                if (icon != null && label.contentEquals(((TextView) v).getText())) {
                    icon.performClick();
                    host.run(800);
                    return;
                }
            }
        }
        throw new AssertionError("no share channel " + label);
    }

    /** The first view of this type in the view tree. */
    static <T> T first(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = first(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Drags the list up until its end shows, as a finger would. */
    static void scrollToEnd(AppHost host, View list) {
        for (int i = 0; i < 40 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 200);
            host.run(50);
        }
    }

    /**
     * With a list of ten rows shown, the next page is asked for while the server cannot be reached:
     * the ten stay shown. With the server back (its seed, a fresh login, twelve appointments) the
     * page that failed comes on the next scroll; the rows then shown are returned. That page was
     * the last: after more appointments come, a later scroll asks for no page beyond it.
     */
    static int failedPageComesAgainAndTheLastEndsLoading(AppHost host, RecyclerView list, int wait) throws Exception {
        assertEquals(10, list.getAdapter().getItemCount());
        AppHost.backend().stop();
        try {
            scrollToEnd(host, list);
            host.run(wait);
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(10, list.getAdapter().getItemCount());
        } finally {
            AppHost.restartBackend(null);
        }
        host.login("13800000001", "123456");
        ensureAppointments(12);
        list.scrollToPosition(0);
        host.run(wait / 3);
        scrollToEnd(host, list);
        host.run(wait);
        int shown = list.getAdapter().getItemCount();
        ensureAppointments(32);
        list.scrollToPosition(0);
        host.run(wait / 3);
        scrollToEnd(host, list);
        host.run(wait);
        assertEquals(shown, list.getAdapter().getItemCount());
        return shown;
    }

    static View topWindow() {
        List<View> w = AppHost.windows();
        return w.get(w.size() - 1);
    }

    /** The texts of the given view of each row shown in the list. */
    static List<String> rows(String listId, int textId) {
        ViewGroup list = (ViewGroup) AppHost.find(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /**
     * Makes sure the logged-in resident has at least n appointments (each also leaves a message),
     * posting the missing ones straight to the server as the form would.
     */
    static void ensureAppointments(int n) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        long now = System.currentTimeMillis();
        int made = new org.json.JSONObject(post("sys/visitor-applist?userId=1001&pageNo=1&pageSize=1000", ""))
                .getJSONArray("result").length();
        for (; made < n; made++) {
            String body = "{\"villageId\":\"V1\",\"buildingId\":\"B11\",\"unitId\":\"U111\",\"houseId\":\"H1101\",\"visitorName\":\"访客"
                    + made + "\",\"phoneNo\":\"13900000000\",\"visitorType\":\"VT01\",\"visitStartTime\":\"" + f.format(new Date(now))
                    + "\",\"visitEndTime\":\"" + f.format(new Date(now + 3600_000L)) + "\"}";
            if (new org.json.JSONObject(post("sys/villageinsert", body)).getInt("errorcode") != 200) {
                throw new AssertionError("appointment not stored");
            }
        }
    }

    private static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BuildConfig.HOST + "bdxy-community/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", MyApplication.getInstance().getUserInfo().getResult().getToken());
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream o = c.getOutputStream()) {
            o.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
