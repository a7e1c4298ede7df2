/*
 * X5 WebView subclass. The layout constructor turns on JavaScript, file access, DOM storage,
 * databases and geolocation, stored in the app's private "database" directory. It also allows
 * pinch zoom without on-screen buttons, uses wide-viewport overview layout, and loads pages
 * without the cache. The Context-only constructor skips all these settings and only sets a
 * background colour.
 */
package com.sylarix.bodaxinyuan.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sylarix.bodaxinyuan.MyApplication;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView {

    private final String TAG = "X5WebView";

    TextView title;

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);


        initWebViewSettings();
        this.getView().setClickable(true);

    }

    public X5WebView(Context context) {
        super(context);
        setBackgroundColor(85621);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings() {
        WebSettings webSetting = this.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(false);
        // LOAD_NO_CACHE makes each load come from the network, not the cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        // Built-in zoom gestures stay active; only the on-screen zoom buttons are hidden.
        getSettings().setDisplayZoomControls(false);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir creates the directory if missing, with Android's "app_" prefix on its name.
        String dir = MyApplication.getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        getSettings().setGeolocationDatabasePath(dir);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        canvas.save();


        return ret;
    }

}
