/*
 * Runs the first-run intro on top of the inherited image pager. It adds a skip button that opens
 * the main screen, and a leftward fling on the last page does the same as pressing skip. It also
 * starts X5 web core initialization, whose callbacks only log. Back must be pressed twice within
 * two seconds to exit the app.
 */
package com.sylarix.bodaxinyuan.module.home.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.sylarix.bodaxinyuan.MainActivity;
import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.utils.ButtonUtils;
import com.sylarix.bodaxinyuan.utils.IntentUtil;
import com.sylarix.bodaxinyuan.utils.LogUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

/**
 * 欢迎页
 */
public class LaunchIntroduceActivity extends IntroduceActivity implements View.OnClickListener {

    private ImageView mSkipIvBtn;
    private static final int REQUESTCODE = 1100;
    private long new_time = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pager and its parent layout exist only after super.onCreate, so the button is built
        // and attached after it.
        super.onCreate(savedInstanceState);
        mSkipIvBtn = new ImageView(this);
        mSkipIvBtn.setImageResource(R.mipmap.icon_skip);
        configButtonImg(mSkipIvBtn);
        mSkipIvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(LaunchIntroduceActivity.this, MainActivity.class);
                IntentUtil.startNewActivityWithData(LaunchIntroduceActivity.this, intent);
            }
        });
        ViewPager iViewPager = getViewPager();
        ViewParent viewParent = iViewPager.getParent();
        // The button is attached only when the pager's parent is a RelativeLayout. Otherwise the
        // button is never shown, and only the last-page fling skips.
        if(viewParent instanceof RelativeLayout) {
            ((RelativeLayout)viewParent).addView(mSkipIvBtn);
        }
        preInitX5Core();
        configViewPagerListener(iViewPager);
    }

    QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
        @Override
        public void onViewInitFinished(boolean b) {
            LogUtil.i("com.sylarix.bodaxinyuan.Myapplication", "LaunchIntroduceActivity,QbSdk.PreInitCallback:" + b);
        }

        @Override
        public void onCoreInitFinished() {
            LogUtil.i("com.sylarix.bodaxinyuan.Myapplication", "LaunchIntroduceActivity,QbSdk.onCoreInitFinished");
        }
    };

    private void preInitX5Core() {
        HashMap<String,Object> map = new HashMap<String,Object>();
        // Settings are passed before any init call so that they apply to it.
        map.put("use_speedy_classloader",true);
        map.put("use_dexloader_service",true);
        QbSdk.initTbsSettings(map);
        LogUtil.i("BrowserActivity,LaunchIntroduceActivity","tbsCoreInited:"+ QbSdk.isTbsCoreInited());
        // Pre-init runs only when the core is not loaded yet, while environment init runs either
        // way.
        if(!QbSdk.isTbsCoreInited()){
            QbSdk.preInit(MyApplication.getContext(),preInitCallback);
        }
        QbSdk.initX5Environment(MyApplication.getContext(),preInitCallback);
    }

    private void configViewPagerListener(final ViewPager iViewPager) {
        int touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                // Either event may be null, for instance when the gesture began before the
                // detector started receiving events here.
                if(event1 == null || event2 == null) {
                    return false;
                }
                float distanceX = event2.getRawX() - event1.getRawX();
                // Only a leftward swipe counts, and it must be longer than five touch slops.
                // Example: a slop of 8 px needs more than 40 px, so a 30 px swipe left or any
                // swipe right is ignored.
                if(distanceX < 0.0f && Math.abs(distanceX) > touchSlop*5) {
                    mSkipIvBtn.performClick();
                    return true;
                }
                return false;
            }
        });
        iViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int maxCount = iViewPager.getAdapter().getCount();
                // The detector sees events only on the last page, and on other pages returning
                // false lets the pager swipe normally. Example: with 3 pages this holds only when
                // the current item is 2.
                if(iViewPager.getCurrentItem() + 1 == maxCount) {
                    return detector.onTouchEvent(event);
                }
                return false;
            }
        });
    }

    private void configButtonImg(ImageView imageView) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Places the button in the top-right corner, with top and right margins taken from
        // dimension resources.
        layoutParams.setMargins(0, (int)(getResources().getDimension(R.dimen.thirty_eight)), (int)(getResources().getDimension(R.dimen.twentydp)), 0);
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through onBackPressed so the two-press exit rule applies.
        if(event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        long long_time = System.currentTimeMillis();
        // new_time starts at 0, so the first press always shows the toast. Example: a press at t
        // ms stores t. A second press within 2000 ms exits, while a later one shows the toast
        // again and restarts the window.
        if (long_time - new_time > 2000L) {
            ToastUtil.show(LaunchIntroduceActivity.this, "再按一次退出程序");
            new_time = long_time;
        } else {
            MyApplication.getInstance().exitApp();
        }
    }
}
