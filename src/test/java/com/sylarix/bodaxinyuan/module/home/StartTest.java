/*
 * Checks the first launch of the app. Consent is shown on AppLaunchActivity, and agreeing moves to
 * MainActivity with home content from the backend. Exiting closes the app, and the consent dialog
 * shows again at the next launch.
 */
package com.sylarix.bodaxinyuan.module.home;

import android.content.Intent;

import com.sylarix.bodaxinyuan.AppHost;
import com.sylarix.bodaxinyuan.MainActivity;
import com.sylarix.bodaxinyuan.module.home.controller.AppLaunchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start: the privacy consent, then the home tab filled from the server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AppHost.backend();
    }

    /**
     * Every start uses the same explicit intent, so a later launch shows whether the consent was
     * kept.
     */
    private void launch() {
        host.launch(AppLaunchActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppLaunchActivity.class));
    }

    @Test
    public void firstStartAsksConsentThenShowsHomeFromServer() {
        launch();
        assertTrue(AppHost.texts().contains("同意"));
        host.click("btn_enter");
        // 1500 ms lets the home requests answer before the notice title is looked for.
        host.run(1500);
        assertEquals(MainActivity.class, host.current().getClass());
        assertTrue(AppHost.texts().toString(), AppHost.texts().contains("关于开展消防安全检查的通知"));

        // A later start goes straight on.
        launch();
        // Once agreed, the launch screen forwards to MainActivity at once, with no dialog.
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void exitEndsTheAppAndAsksAgainNextTime() {
        launch();
        host.click("btn_exit");
        // No current activity remains after exit.
        assertNull(host.current());
        launch();
        // The dialog is back, so exiting did not store consent.
        assertTrue(AppHost.texts().contains("同意"));
    }
}
