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
    /** Intents the app sent to other apps (WeChat, QQ, a camera, ...), oldest first. */
    public final List<Intent> sent = new ArrayList<>();
    /** The activity that started each app activity for a result, to hand the result back. */
    private final java.util.Map<Activity, Activity> callers = new java.util.HashMap<>();
    private static Backend backend;

    /** Each test is a new start of the app's process: what the last one left in static state goes. */
    public AppHost() {
        ReflectionHelpers.setStaticField(androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance", null);
        // FkyyActivity sets a VM policy that kills the process on a leak until it is destroyed; a test may leave it open.
        android.os.StrictMode.setVmPolicy(android.os.StrictMode.VmPolicy.LAX);
        // FileProvider keeps the roots it read in a static cache; each test has other directories.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
    }

    /** The stand-in backend, on the port of the app's own setting (BuildConfig.HOST). */
    public static synchronized Backend backend() {
        if (backend == null) {
            backend = Backend.start(java.net.URI.create(BuildConfig.HOST).getPort());
        }
        return backend;
    }

    /** Restarts the stand-in backend from this seed file (null: its own seed), as a server whose data changed. */
    public static synchronized void restartBackend(String seedFile) {
        int port = java.net.URI.create(BuildConfig.HOST).getPort();
        if (backend != null) {
            backend.stop();
        }
        backend = seedFile == null ? Backend.start(port) : Backend.start(port, seedFile);
    }

    public Activity launch(Class<? extends Activity> cls, Intent intent) {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        run(300);
        return current();
    }

    /** Lets the app run until the condition holds (a reply arrived, a screen changed), 10 s at most. */
    public boolean until(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            run(100);
        }
        return true;
    }

    /** Lets the main looper run for about the given time, starting what the app asks for. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        Intent next = null;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (deliverResult() || closeFinished()) {
                continue;
            }
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                startNext(next);
                continue;
            }
            if (next != null) {
                sent.add(next);
                continue;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (next != null || System.currentTimeMillis() < end); // what a started activity starts goes on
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
            org.robolectric.shadows.ShadowActivity.IntentForResult forResult = top == null ? null : shadowOf(top).peekNextStartedActivityForResult();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next);
            if (forResult != null && forResult.intent.filterEquals(next)) {
                callers.put(c.get(), top);
            }
            started.add(c.setup());
        } catch (ClassNotFoundException e) {
            sent.add(next);
        }
    }

    /** Hands the result of a finished activity started for one to its caller, which comes back on top. */
    private boolean deliverResult() {
        for (Activity child : callers.keySet()) {
            if (child.isFinishing()) {
                Activity caller = callers.remove(child);
                for (ActivityController<? extends Activity> c : started) {
                    if (c.get() == child && !child.isDestroyed()) {
                        c.pause().stop().destroy();
                    }
                }
                shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
                for (ActivityController<? extends Activity> c : started) {
                    if (c.get() == caller && caller == current()) {
                        c.restart().start().resume();
                    }
                }
                return true;
            }
        }
        return false;
    }

    /** Ends activities that finished themselves and brings back the one below, as Android would. */
    private boolean closeFinished() {
        boolean closed = false;
        for (ActivityController<? extends Activity> c : started) {
            Activity a = c.get();
            if (a.isFinishing() && !a.isDestroyed() && !callers.containsKey(a)) {
                c.pause().stop().destroy();
                closed = true;
            }
        }
        Activity top = current();
        if (closed && top != null && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null
                && ReflectionHelpers.<Boolean>getField(top, "mStopped")) {
            for (ActivityController<? extends Activity> c : started) {
                if (c.get() == top) {
                    c.restart().start().resume();
                }
            }
        }
        return closed;
    }

    /** Answers what the app last asked another app for (a photo, a picked image), as that app would. */
    public void answer(int resultCode, Intent data) {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(current()).getNextStartedActivityForResult();
        shadowOf(current()).receiveResult(asked.intent, resultCode, data);
        run(500);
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
        if (top.isFinishing() && !top.isDestroyed()) {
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
        // An activity's window lies below the dialogs and panels shown over it.
        views.sort(java.util.Comparator.comparingInt(v -> ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).type));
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

    /** Pulls the list with this id name down from its top and lets go, as a finger would. */
    public void pullDown(String idName) {
        View v = find(idName);
        long t = android.os.SystemClock.uptimeMillis();
        float[] ys = {10, 800, 800};
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + i * 50, actions[i], 10, ys[i], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        run(800);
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

    /** Taps the shown text (its last showing in the top-most window holding it; the nearest clickable view around it). */
    public void clickText(String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = findText(roots.get(i), text);
            while (v != null && !v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            if (v != null) {
                v.performClick();
                run(800);
                return;
            }
        }
        throw new AssertionError("no text shown: " + text + " among " + texts());
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim()) ? v : null;
    }

    /** Types the text into the field with this id name, as a keyboard would. */
    public void type(String idName, String text) {
        View v = find(idName);
        if (!(v instanceof TextView)) {
            throw new AssertionError("no field shown with id " + idName);
        }
        ((TextView) v).setText(text);
        run(100);
    }

    /** Installs another app's package, signed with this signature. */
    public static void install(String pkg, android.content.pm.Signature signature) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = pkg;
        info.signatures = new android.content.pm.Signature[]{signature};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** WeChat as installed on a phone: its package, signed with the key the WeChat SDK checks. */
    public static void installWeChat() {
        install("com.tencent.mm", new android.content.pm.Signature((String) ReflectionHelpers.getStaticField(
                ReflectionHelpers.loadClass(AppHost.class.getClassLoader(), "com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE")));
    }

    /** Logs in on the password login screen, agreeing to the terms, as the resident would. */
    public void login(String phone, String password) {
        launch(com.sylarix.bodaxinyuan.module.mine.controller.LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.sylarix.bodaxinyuan.module.mine.controller.LoginActivity.class));
        type("et_username", phone);
        type("et_userpwd", password);
        ((android.widget.CompoundButton) find("select_all")).setChecked(true);
        click("btn_login");
        run(1500);
    }

    /** Writes a PNG of the windows on screen, each drawn over the one below. */
    public static void screenshot(String path) throws IOException {
        List<View> roots = windows();
        android.util.DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            // Each window where its gravity puts it on the screen, as the window manager would.
            android.graphics.Rect at = new android.graphics.Rect();
            android.view.Gravity.apply(((android.view.WindowManager.LayoutParams) root.getLayoutParams()).gravity,
                    root.getWidth(), root.getHeight(), new android.graphics.Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), at);
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
