/*
 * Shows the page whose address arrives in the "web_url" extra, in an X5WebView built in code and
 * added to fill the webView1 container, with web contents debugging turned off. If the extra is
 * empty or missing, nothing is loaded.
 */
package com.sylarix.bodaxinyuan.webview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sylarix.bodaxinyuan.R;

public class PrivacyWebActivity extends Activity{
    private ViewGroup mViewParent;
    private X5WebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacyweb);
        mViewParent = findViewById(R.id.webView1);

        mWebView = new X5WebView(this, null);
        X5WebView.setWebContentsDebuggingEnabled(false);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        String mLoadUrl=getIntent().getStringExtra("web_url");
        if(!TextUtils.isEmpty(mLoadUrl))
            mWebView.loadUrl(mLoadUrl);
    }
}
