/*
 * Shows full-screen intro pages in a ViewPager, one image per page, drawn behind the status bar.
 * The screen size is read first. Each image is then decoded against that size and wrapped in an
 * ImageView, and the finished views go to MoreAdapter. Subclasses can swap the image list and
 * reach the pager through getViewPager.
 */
package com.sylarix.bodaxinyuan.module.home.controller;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.MyActivity;
import com.sylarix.bodaxinyuan.utils.BitmapUtil;
import com.sylarix.bodaxinyuan.utils.StatusBarCompat;
import com.sylarix.bodaxinyuan.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class IntroduceActivity extends MyActivity{
    /**
     * The pages in display order; the length of this array sets the page count.
     */
    protected int imageResIDs[] = {
            R.mipmap.start_page1,R.mipmap.start_page2,R.mipmap.start_page3,};
    private ViewPager viewPager;
    protected List<View> mViewList;
    private int mScreenHeight;
    private int mScreenWidth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the window is created with a translucent
        // navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上才有
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.transparent),true);
        StatusBarUtil.addStatusBarFlag(this);
        // Called directly so the full-screen flags apply at once, rather than only after the
        // window first gains focus.
        onWindowFocusChanged(true);
        viewPager = findViewById(R.id.more_viewPager);
        // init must run before prepareData, because the bitmap decode reads mScreenWidth and
        // mScreenHeight, which stay 0 until init sets them.
        init();
        prepareData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // From Lollipop on, content is laid out behind a transparent status bar whatever the
        // focus. On KitKat only, when focused, the status bar is also hidden in sticky immersive
        // mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        } else if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
    private void init() {
        Display activityDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        activityDisplay.getMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;
    }

    private void prepareData() {
        //获取图片
        initViewList();
        //添加适配器
        MoreAdapter adapter = new MoreAdapter(mViewList);
        viewPager.setAdapter(adapter);
    }
    /**
     * 初始化图片列表
     */
    protected void initViewList() {
        // All pages are built at once and kept, and the adapter adds and removes these same views
        // rather than making new ones.
        mViewList = new ArrayList<View>();
        for (int i = 0; i < imageResIDs.length; i++) {
            ImageView view = createImageViewWithBitmap(imageResIDs[i]);
            mViewList.add(view);
        }
    }
    /**
     * 根据bitmap创建ImageView
     *
     * @param resId 资源 ID
     * @return 设置好的Image View
     */
    private ImageView createImageViewWithBitmap(int resId) {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Decoded with the screen width and height as the target size; CENTER_CROP then fills the
        // page and trims the overflow.
        Bitmap bm = BitmapUtil.decodeSampledBitmapFromResource(getResources(), resId, mScreenWidth, mScreenHeight);
        imageView.setImageBitmap(bm);
        return imageView;
    }
    public ViewPager getViewPager() {
        return viewPager;
    }

}
