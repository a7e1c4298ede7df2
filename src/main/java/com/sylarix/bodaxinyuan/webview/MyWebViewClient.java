/*
 * Decides where each link followed in an X5WebView goes, and covers the page with a retry view
 * when loading fails. The constructor builds the error view once. shouldOverrideUrlLoading hands
 * app schemes to goNativeApp or to an ACTION_VIEW intent, and loads web URLs itself with a Referer
 * header. The three error callbacks share showErrorPage, which attaches mErrorView to the
 * WebView's FrameLayout parent; a tap on ll_no_net hides it, clears the cache and reloads.
 */
package com.sylarix.bodaxinyuan.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.utils.IntentUtil;
import com.sylarix.bodaxinyuan.utils.LogUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Routes WebView navigation. Payment, map and mail schemes open external apps. Other web URLs
 * reload in this view with a Referer header built from the URL's host; any other address (tel:,
 * sms:, ...) opens in an app. A load or SSL error, or an HTTP error of the page, shows a
 * tap-to-retry error view over the page.
 */
public class MyWebViewClient extends WebViewClient {
    private static final String TAG = "MyWebViewClient";
    private X5WebView x5WebView;
    private Activity mActivity;
    /**
     * 错误页面
     */
    private View mErrorView;

    private String host;

    public MyWebViewClient(X5WebView webView, Activity activity) {
        x5WebView = webView;
        mActivity = activity;
        // Must follow the two assignments, since initErrorPage inflates with x5WebView's context.
        initErrorPage();
    }

    private void initErrorPage() {
        // The null check makes inflation happen once per client, so ll_no_net and its listener are
        // bound once.
        if (this.mErrorView == null) {
            this.mErrorView = View.inflate(x5WebView.getContext(),R.layout.webview_online_error, null);
            ll_no_net=mErrorView.findViewById(R.id.ll_no_net);
            ll_no_net.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the overlay and reloads the current page; the view stays attached to
                    // the FrameLayout until showErrorPage next clears the extra children.
                    mErrorView.setVisibility(View.GONE);
                    x5WebView.clearCache(true);
                    x5WebView.reload();
                }
            });
        }
    }


    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        LogUtil.i(TAG, "onPageStarted:" + url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        LogUtil.v("地址URL", url);
        Map<String, String> map=new HashMap<>();
        // WeChat pay links go to an app, and if starting it throws, the link is still consumed.
        // Only when there is no activity does the URL load in this view, and the method then
        // returns false.
        if (url.startsWith("weixin://wap/pay?")) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");

                Uri uri = Uri.parse(url);
                intent.setData(uri);
                if (mActivity != null) {
                    IntentUtil.startNewActivityWithData(mActivity, intent);
                    return true;
                }

            } catch (Exception e) {
                return true;
            }

            webView.loadUrl(url);
            return false;
        }else if (url.startsWith("alipays://")) {
            try {
                // Any exception from goNativeApp is dropped and the link still counts as handled,
                // so the view never loads it; the next three branches behave the same.
                goNativeApp(webView, url);
            } catch (Exception e) {

            }
            return true;

        } else if (url.startsWith("baidumap://")) {
            try {
                goNativeApp(webView, url);
            } catch (Exception e) {

            }
            return true;

        } else if (url.startsWith("androidamap://")) {
            try {
                goNativeApp(webView, url);
            } catch (Exception e) {

            }
            return true;

        } else if (url.startsWith("mailto:")) {
            try {
                goNativeApp(webView, url);
            } catch (Exception e) {

            }
            return true;
        } else if (url.startsWith("upwrp://")) {
            try {
                // Started on mActivity directly, so when no app handles the link the exception
                // lands in the catch and shows an install prompt.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mActivity.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showToast(mActivity.getApplicationContext(), "未检测到客户端，请安装后重试。");
            }
            return true;
        }

        if (mActivity != null){
            try {
                URL parsedUrl = new URL(url);
                if (url.startsWith("https") && (url.startsWith("https://wx.tenpay.com")==false)) {
                    host = "https://" + parsedUrl.getHost();
                } else if (url.startsWith("http") && (url.startsWith("https://wx.tenpay.com")==false)) {
                    host = "http://" + parsedUrl.getHost();
                } else if (url.startsWith("http") && (url.startsWith("http://pay.sample.example") ==false) && (url.startsWith("https://wx.tenpay.com")==false)){
                    host = "http://" + parsedUrl.getHost();
                }
                map.put("Referer", host);
                LogUtil.e("Referer1",host);
            } catch (MalformedURLException e) {
                // Not a web address (tel:, sms:, ...): an app that takes it opens it.
                e.printStackTrace();
                try {
                    goNativeApp(webView, url);
                } catch (Exception e1) {

                }
                return true;
            }
            // The load is issued here with the Referer header, which is why the method returns
            // true below; without an activity nothing loads at all.
            webView.loadUrl(url,map);
        }


        return true;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        LogUtil.i(TAG, "onPageFinished:" + url);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        showErrorPage();
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(webView, handler, error);
        // The handler goes only to super, and the overlay is shown for every SSL error.
        showErrorPage();
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        // Only the page itself failing covers it; a missing image or icon does not.
        if (webResourceRequest.isForMainFrame()) {
            showErrorPage();
        }
    }


    private void goNativeApp(WebView webView, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");

        Uri uri = Uri.parse(url);
        intent.setData(uri);
        // Without an activity the intent is dropped silently.
        if (mActivity != null) {
            IntentUtil.startNewActivityWithData(mActivity, intent);
        }
    }

    /**
     * Tap target inside mErrorView; set by initErrorPage and made clickable again on each
     * showErrorPage.
     */
    private LinearLayout ll_no_net;

    /**
     * Expects the WebView to be the first child of a FrameLayout. Keeps only that child and then
     * adds the error view above it, where it is seen and tapped. A repeated call removes the
     * earlier copy first, so the error view is attached at most once.
     */
    protected void showErrorPage() {
        ll_no_net.setClickable(true);
        FrameLayout frameLayout = (FrameLayout) x5WebView.getParent();
        // With children [WebView, error view, other], index 1 is removed twice, leaving the
        // WebView alone at index 0.
        while (frameLayout.getChildCount() > 1) {
            frameLayout.removeViewAt(1);
        }
        // Both sides are MATCH_PARENT, so the overlay fills the FrameLayout and, being added last,
        // is drawn over the WebView.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(mErrorView, params);
        mErrorView.setVisibility(View.VISIBLE);
    }
}
