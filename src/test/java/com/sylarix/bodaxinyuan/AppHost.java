package com.sylarix.bodaxinyuan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import stub.backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that Android would play for the app under Robolectric: it starts the activities
 * that the app asks for, lets the main looper run while the app's requests reach the stand-in
 * backend, and reads back what the windows show.
 */
public class AppHost {
    public final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private static Backend backend;

    /** The stand-in backend, on the port of the app's own setting (BuildConfig.HOST). */
    public static synchronized Backend backend() {
        if (backend == null) {
            backend = Backend.start(java.net.URI.create(BuildConfig.HOST).getPort());
        }
        return backend;
    }

    public Activity launch(Class<? extends Activity> cls, Intent intent) {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        run(300);
        return current();
    }

    /** Lets the main looper run for about the given time, starting what the app asks for. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                startNext(next);
                continue;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    @SuppressWarnings("unchecked")
    private void startNext(Intent next) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity top = current();
            if (top != null) {
                for (ActivityController<? extends Activity> c : started) {
                    if (c.get() == top) {
                        c.pause().stop();
                    }
                }
            }
            started.add(Robolectric.buildActivity(cls, next).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("not an activity of the app: " + next);
        }
    }

    /** The activity on top: the last started one that is not finishing. */
    public Activity current() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /** Presses back on the top activity and resumes the one below it when it finishes. */
    public void back() {
        Activity top = current();
        top.onBackPressed();
        run(200);
        if (top.isFinishing()) {
            for (ActivityController<? extends Activity> c : started) {
                if (c.get() == top) {
                    c.pause().stop().destroy();
                }
            }
            Activity below = current();
            for (ActivityController<? extends Activity> c : started) {
                if (c.get() == below) {
                    c.restart().start().resume();
                }
            }
        }
    }

    /** The root views of every window shown, the top one last. */
    public static List<View> windows() {
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                AppHost.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> views = new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
        views.removeIf(v -> v.getVisibility() != View.VISIBLE || !v.isAttachedToWindow());
        return views;
    }

    /** The texts shown on screen, window by window. */
    public static List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : windows()) {
            collect(root, out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The visible view with this id name that shows in the top-most window holding it. */
    public static View find(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = findShown(roots.get(i), id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View findShown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findShown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view with this id name, as a tap would, and lets the app run. */
    public void click(String idName) {
        View v = find(idName);
        if (v == null) {
            throw new AssertionError("no view shown with id " + idName + " among " + texts());
        }
        v.performClick();
        run(800);
    }

    /** Writes a PNG of the windows on screen, each drawn over the one below. */
    public static void screenshot(String path) throws IOException {
        List<View> roots = windows();
        View base = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
