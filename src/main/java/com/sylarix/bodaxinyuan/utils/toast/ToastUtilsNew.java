/*
 * Keeps one static Toast: each show cancels the previous one and makes a new short toast from the
 * application context, posting to the main looper when called from another thread.
 */
package com.sylarix.bodaxinyuan.utils.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sylarix.bodaxinyuan.MyApplication;

/**
 * 全局Toast：用应用Context，任意线程可调用（切到主线程显示），新的一条替换正在显示的
 */
public class ToastUtilsNew {

    private static Toast sToast;

    public static void show(int resId) {
        show(MyApplication.getContext().getString(resId));
    }

    public static void show(final CharSequence text) {
        // Looper.myLooper is null on a thread without a looper, and that thread also takes the
        // posting path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showNow(text);
                }
            });
        }
    }

    private static void showNow(CharSequence text) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
