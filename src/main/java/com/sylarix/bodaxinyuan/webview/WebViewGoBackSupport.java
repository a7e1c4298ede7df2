/*
 * Routes page calls to window.history.go through native code. After each page load it injects a
 * script that turns history.go(n) into a navigation to a marker URL ending in '#' plus n.
 * shouldOverrideUrlLoading catches that URL and parses n. It calls goBackForStepRunnable when the
 * WebView can move n steps, otherwise whenCannotGoBackRunnable. The four-argument constructor can
 * install a WebViewClient that wires both hooks; otherwise the caller must forward onPageFinished
 * and shouldOverrideUrlLoading.
 */
package com.sylarix.bodaxinyuan.webview;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewGoBackSupport {
    private static final String CONSTANTS_GO_BACK = "/CONSTANTS_GO_BACK#";

    public WebViewGoBackSupport(WebView webview, Runnable whenCannotGoBackRunnable, IGoBackForStepRunnable goBackForStepRunnable) {
        this.webview = webview;
        this.whenCannotGoBackRunnable = whenCannotGoBackRunnable;
        this.goBackForStepRunnable = goBackForStepRunnable;
    }

    private WebView webview;
    private Runnable whenCannotGoBackRunnable;
    private IGoBackForStepRunnable goBackForStepRunnable;

    public WebViewGoBackSupport(WebView webview, Runnable whenCannotGoBackRunnable, IGoBackForStepRunnable goBackForStepRunnable, boolean constructHookPageEvents) {
        this(webview, whenCannotGoBackRunnable, goBackForStepRunnable);
        if (constructHookPageEvents)
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    WebViewGoBackSupport.this.onPageFinished(url);
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The marker URL is handled here and never loaded.
                    return WebViewGoBackSupport.this.shouldOverrideUrlLoading(url) || super.shouldOverrideUrlLoading(view, url);
                }
            });
    }

    public void onPageFinished(String url) {
        // Runs on every finished page, because each new page starts with a fresh window whose
        // history.go is the browser's own.
        webview.loadUrl("javascript:(function(){window.history.go = function(index){window.location.href='" + CONSTANTS_GO_BACK + "'+index;}})()");
    }

    /** True when url is the marker URL, which this takes and the WebView must not load. */
    public boolean shouldOverrideUrlLoading(String url) {
        if (TextUtils.isEmpty(url) || !url.contains(CONSTANTS_GO_BACK)) return false;
        // Default of one step back. Example: the marker URL with nothing after '#' splits into one
        // element, index 1 throws, and step stays -1. For history.go(-2), "-2" parses to -2.
        int step = -1;
        try {
            step = Integer.parseInt(url.split("#")[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (webview.canGoBackOrForward(step)) {
            // Only the callback moves the WebView; nothing here calls goBackOrForward.
            goBackForStepRunnable.forwordStep(step);
        } else if (whenCannotGoBackRunnable != null) whenCannotGoBackRunnable.run();
        return true;
    }


    public interface IGoBackForStepRunnable {
        void forwordStep(int backNumber);
    }

}
