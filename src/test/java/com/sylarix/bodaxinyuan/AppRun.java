package com.sylarix.bodaxinyuan;

import android.app.Activity;
import android.content.Intent;

import com.sylarix.bodaxinyuan.module.home.controller.AppLaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, as README says: the stand-in backend, then AppLaunchActivity (or the
 * activity named by -Drun.activity with the extras of -Drun.extras=key=value;...), taps the views of
 * -Drun.click=id,id,... in order, writes the window to -Drun.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        AppHost.backend();
        String name = System.getProperty("run.activity", AppLaunchActivity.class.getName());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name.startsWith(".") ? "com.sylarix.bodaxinyuan" + name : name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (String pair : System.getProperty("run.extras", "").split(";")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        AppHost host = new AppHost();
        host.launch(cls, intent);
        host.run(1500);
        for (String id : System.getProperty("run.click", "").split(",")) {
            if (!id.isEmpty()) {
                host.click(id.trim());
                host.run(1500);
            }
        }
        String png = System.getProperty("run.png", "target/screen.png");
        AppHost.screenshot(png);
        System.out.println("== activity: " + (host.current() == null ? "none (the app ended)" : host.current().getClass().getName()));
        System.out.println("== screen written to " + png + "; texts on screen:");
        for (String t : AppHost.texts()) {
            System.out.println(t);
        }
    }
}
