/*
 * Static toast helpers: the show methods pass a message or a string resource to ToastUtilsNew, and
 * showShake plays the shake animation on a view.
 */
package com.sylarix.bodaxinyuan.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.utils.toast.ToastUtilsNew;

public class ToastUtil {

    private static Toast toast = null;

    /**
     * context is not used here; the show overloads use it only to return early when it is null.
     */
    public static void showToast(Context context, String str) {
        ToastUtilsNew. show(str);
    }

    public static void showShake(Context context, View view) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.shake);
        view.startAnimation(anim);
    }


    public static void show(Context context, String msg) {
        if (context == null) {
            return;
        }
        ToastUtilsNew. show(msg);
    }

    public static void show(Context context, int res) {
        if (context == null) {
            return;
        }
        ToastUtilsNew. show(res);
    }
}
