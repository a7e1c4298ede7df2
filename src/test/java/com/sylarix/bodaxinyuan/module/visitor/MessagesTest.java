/*
 * Robolectric tests of the message list, run as a logged-in resident against the test backend.
 * Appointments are seeded first, since each one also leaves a message. The first test checks that
 * the list shows ten rows and then grows past twelve after scrolling to its end. It also checks
 * that an unread title is drawn black, that a tap opens the detail, and that after going back and
 * pulling down the same title turns to the read gray. The second test hands the list to the shared
 * failed-page check in VisitorSteps.
 */
package com.sylarix.bodaxinyuan.module.visitor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.AppHost;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.module.mine.controller.MessageDetailActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.MessageListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: the messages, paged, unread marked; a message opens its detail and is then read (push: jiguang/PushTest). */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Fully opaque black in ARGB, the colour expected on an unread title; a read title is expected
     * in R.color.gray3 instead.
     */
    private static final int BLACK = 0xFF000000;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AppHost.backend();
        // Every test starts logged in, and ensureAppointments posts with this login's token, so
        // the login must come before it.
        host.login("13800000001", "123456");
    }

    @Test
    public void pagedListOpensDetailWhichIsThenRead() throws Exception {
        VisitorSteps.ensureAppointments(12);
        host.launch(MessageListActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class));
        host.run(1000);
        RecyclerView list = (RecyclerView) AppHost.find("message_listview");
        // The first page holds only ten rows, though twelve or more messages exist.
        assertEquals(10, list.getAdapter().getItemCount());
        VisitorSteps.scrollToEnd(host, list);
        host.run(1000);
        // More than twelve rows means at least one later page was appended to the first ten.
        assertTrue(list.getAdapter().getItemCount() > 12);

        // getChildAt counts laid-out rows, not adapter positions, so the list goes back to the top
        // to make child 0 the newest message.
        list.scrollToPosition(0);
        host.run(300);
        TextView newest = list.getChildAt(0).findViewById(R.id.message_title);
        assertEquals("访客预约成功", newest.getText().toString());
        assertEquals(BLACK, newest.getCurrentTextColor());
        // Tapping the row both opens the detail and marks the message read.
        list.getChildAt(0).performClick();
        host.run(1000);
        assertEquals(MessageDetailActivity.class, host.current().getClass());
        String content = ((TextView) AppHost.find("message_content")).getText().toString();
        assertTrue(content, content.contains("通行码"));

        host.back();
        // The pull-down reloads the list, so the top row is bound again with its new read state.
        host.pullDown("message_listview");
        newest = ((RecyclerView) AppHost.find("message_listview")).getChildAt(0).findViewById(R.id.message_title);
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.gray3), newest.getCurrentTextColor());
    }

    @Test
    public void aFailedPageKeepsTheListAndComesAgainThenTheShortLastPageEndsLoading() throws Exception {
        VisitorSteps.ensureAppointments(12);
        host.launch(MessageListActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class));
        host.run(1000);
        int shown = VisitorSteps.failedPageComesAgainAndTheLastEndsLoading(host,
                (RecyclerView) AppHost.find("message_listview"), 1000);
        // The server came back with its seed (15 messages): more than the ten shown before.
        assertTrue(String.valueOf(shown), shown > 10);
    }
}
