/*
 * Base activity that sends every setContentView form to one method. That method rebuilds the
 * window's first decor child as a title bar, then a hidden second title bar, then the page
 * content, and then passes the title bar to the subclass's setActivityTitle. The layout-id form
 * inflates the layout first and binds ButterKnife afterwards. The status bar color is set again on
 * every resume, and the title view getters return null until setContentView has run.
 */
package com.sylarix.bodaxinyuan.common.view;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.utils.StatusBarCompat;

/**
 * 有标题栏Activity基类
 *
 */
public abstract class TitleBarActivity extends MyActivity {
     private TitleView mTitleView;
     private CustomWapTitleView customWapTitleView;

     @Override
     public void setContentView(View view) {
          // Requires the decor view's first child to be a LinearLayout, or the cast throws;
          // removeAllViews means a second call replaces the content and both title views.
          LinearLayout parent = (LinearLayout) ((ViewGroup) getWindow().getDecorView()).getChildAt(0);
          parent.removeAllViews();
          mTitleView = new TitleView(this);
          mTitleView.setLayoutParams(generateTitleViewParams());

          customWapTitleView = new CustomWapTitleView(this);
          // Starts hidden; subclasses can reach it through getCustomWapTitleView to show it.
          customWapTitleView.setVisibility(View.GONE);
          customWapTitleView.setLayoutParams(generateTitleViewParams());

          parent.addView(mTitleView);
          parent.addView(customWapTitleView);
          parent.addView(view);

          // Called last so that the subclass configures a title view already in the hierarchy.
          setActivityTitle(mTitleView);
     }

     @Override
     protected void onResume() {
          super.onResume();
          // Runs on every resume, so the color is applied again when the user returns from another
          // screen.
          initStatusBar();
     }

     protected void initStatusBar() {
          // API 23 and above use the transparent color; every lower level uses bg_trans. All
          // branches pass true as the third argument.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
               StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.transparent), true);
          } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
               StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.bg_trans), true);
          } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
               StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.bg_trans), true);
          } else {
               StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.bg_trans), true);
          }
     }

     public int getStatusBarHeight() {
          int statusBarHeight = 0;
          // Looks up the framework's status_bar_height dimension; the result stays 0 when the
          // lookup finds no resource.
          int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
          if (resourceId > 0) {
               statusBarHeight = getResources().getDimensionPixelSize(resourceId);
          }
          return statusBarHeight;
     }

     @Override
     public void setContentView(int layoutId) {
          try {
               ViewGroup parent = (ViewGroup) ((ViewGroup) getWindow().getDecorView()).getChildAt(0);
               // attachToRoot false keeps the root's XML layout params, resolved against the
               // parent, without attaching the view; setContentView(View) attaches it.
               View child = getLayoutInflater().inflate(layoutId, parent, false);

               setContentView(child);

               // Binding comes after the views are in the window so that ButterKnife's lookups
               // find them. Any exception from inflating, rebuilding or binding is printed and
               // swallowed, so it does not stop the caller.
               ButterKnife.bind(this);
          } catch (Exception e) {
               e.printStackTrace();
          }
     }

     @Override
     public void setContentView(View view, ViewGroup.LayoutParams params) {
          // params are ignored; the view keeps its own params or gets the LinearLayout defaults.
          setContentView(view);
     }

     /**
      * 获取标题栏的布局参数
      */
     protected LinearLayout.LayoutParams generateTitleViewParams() {
          // Full width with the height of the forty_four_five dimension; both title views use
          // these params.
          int titleBarHeight=getResources().getDimensionPixelSize(R.dimen.forty_four_five);
          return new LinearLayout.LayoutParams(
                  ViewGroup.LayoutParams.MATCH_PARENT,
                  titleBarHeight);
     }

     protected TitleView getTitleView() {
          return mTitleView;
     }

     protected CustomWapTitleView getCustomWapTitleView() {
          return customWapTitleView;
     }

     /**
      * 设置标题栏背景色
      */
     protected void setTitleViewBackgroundColor(int color) {
          mTitleView.setBackgroundColor(color);
     }

     /**
      * 设置标题栏背景资源
      */
     protected void setTitleViewBackgroundResource(int id) {
          mTitleView.setBackgroundResource(id);
          // Unlike setTitleViewBackgroundColor, this sets the background of both title views.
          customWapTitleView.setBackgroundResource(id);
     }


     /**
      * 设置标题栏线隐藏
      */
     protected void setTitleLineGone() {
          // Only paints mTitleView white; the second title view is untouched.
          setTitleViewBackgroundColor(Color.WHITE);
     }

     /**
      * 设置标题栏标题
      */
     protected abstract void setActivityTitle(TitleView titleBarView);

     public void recycleTitleViewScreen(){
          // Turns off the drawing cache of the main title view only.
          mTitleView.setDrawingCacheEnabled(false);
     }

}
