/*
 * Base activity that registers itself with the application object in onCreate and unregisters in
 * onDestroy. It keeps a list of attached MyFragment instances, which MyFragment adds itself to and
 * removes itself from. onBackPressed asks those fragments, in list order, whether they consume the
 * back press before finishing through IntentUtil. On API 26 only, a translucent or floating window
 * has its requested orientation cleared by reflection before super.onCreate runs.
 */
package com.sylarix.bodaxinyuan.common.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.utils.ButtonUtils;
import com.sylarix.bodaxinyuan.utils.IntentUtil;
import com.sylarix.bodaxinyuan.utils.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MyActivity extends FragmentActivity {

    private static final String TAG = "MyActivity";
    protected MyApplication app;
	/**
	 * Filled by MyFragment.onAttach and emptied by onDetach. Duplicates are rejected, so the order
	 * is first-attach order.
	 */
	private List<MyFragment> mFragments = new ArrayList<>();


    protected FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// This runs before super.onCreate because Activity.onCreate on API 26 checks the requested
    	// orientation of translucent or floating windows. Clearing the orientation first means
    	// that check sees an unspecified orientation.
    	if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            //判断为android 8.0系统，如果是透明取消设置方向
            if (isTranslucentOrFloating()) {
                boolean result = fixOrientation();
                LogUtil.i("-----", "onCreate fixOrientation when Oreo, result = "
                        + result);
            }

        }
        super.onCreate(savedInstanceState);
		LogUtil.i(TAG, "onCreate");
        app = (MyApplication) getApplication();
        app.addActivity(this);

		mFragmentManager = getSupportFragmentManager();
	}

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Reads the framework's internal Window styleable by reflection and passes the resulting
     * attributes to the hidden ActivityInfo.isTranslucentOrFloating. Any reflection failure is
     * printed and reported as false, which skips the orientation change.
     */
    private boolean isTranslucentOrFloating(){
        boolean isTranslucentOrFloating = false;
        try {
            int [] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean)m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * Overwrites screenOrientation on the activity's own ActivityInfo, read from the private
     * mActivityInfo field. Returns false if the field cannot be read or written.
     */
    private boolean fixOrientation(){
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo)field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

	public void addFragment(MyFragment f) {
		if (!mFragments.contains(f)) {
			mFragments.add(f);
		}
	}
	
	public void removeFragment(MyFragment f) {
		if (mFragments.contains(f)) {
			mFragments.remove(f);
		}
	}
	
	/**
	 * Returns the live list, not a copy, so callers see later attach and detach changes.
	 */
	public List<MyFragment> getFragments(){
		return mFragments;
	}

	/**
	 * 隐藏传入的fragment
	 */
	protected void hideFragments(FragmentTransaction transaction, Fragment... fragments) {
		// A null transaction or array ends the call, and null entries and already hidden fragments
		// are skipped. The caller must still commit the transaction for the hides to apply.
		if (transaction == null || fragments == null) {
			return;
		}
		for (Fragment fragment : fragments) {
			if (fragment != null && !fragment.isHidden()) {
				transaction.hide(fragment);
			}
		}
	}

    @Override
    protected void onDestroy() {

        LogUtil.i("activity ondestory", this.getClass().getSimpleName() + "被销毁");
        // Resets a static field in ButtonUtils to -1 whenever any activity of this type is
        // destroyed.
        ButtonUtils.mButtonId=-1;
        app.finishActivity(this);
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The first fragment that returns true stops the loop and keeps the activity open; later
        // fragments are not asked.
        for (MyFragment f : mFragments) {
            if (f instanceof MyFragment) {
                if (f.onInterceptBackPressedEvent()) {
                    return;
                }
            }
        }
        IntentUtil.finishActivity(this);
    }
}
