/*
 * Hides the soft keyboard for the window that holds a given view.
 */
package com.sylarix.bodaxinyuan.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

public class ViewUtil {

    /**
     * 没有重写onCreateView的Fragment不显示界面
     */
    public static View getViews(Fragment fragment, LayoutInflater inflater) {
        return null;
    }

    /**
     * 收起软键盘
     */
    public static void hideInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the input service or the view is missing; the view only supplies the
        // window token, so any view in that window works.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
