/*
 * Decides, for each navigation inside a WebView, whether the address goes to another app or is
 * loaded in place. Payment, map, mail and banking schemes are sent out as VIEW intents, and tel:
 * links go to an optional listener. Ordinary web addresses are reloaded with a Referer header
 * built from their own scheme and host, and the host field carries that value between navigations.
 * Page-start events are forwarded to a MyWebviewUrlChange listener, certificate errors stop the
 * load, and finished pages have their cookies logged.
 */
package com.sylarix.bodaxinyuan.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylarix.bodaxinyuan.utils.IntentUtil;
import com.sylarix.bodaxinyuan.utils.LogUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class MyNewWebviewClient extends WebViewClient {
    /**
     * Referer value from the latest web navigation. It is reassigned only for http and https
     * addresses outside wx.tenpay.com.
     */
    private String host;
    private AuthDialogCancelListener mAuthDialogCancelListener;
    private MyWebviewUrlChange webviewUrlChange;
    private Activity mActivity;


    public MyNewWebviewClient(WebView webview, Activity activity){
        mActivity = activity;
    }

    public void setMyWebviewUrlChange(MyWebviewUrlChange webviewUrlChange){
        this.webviewUrlChange = webviewUrlChange;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        LogUtil.v("地址URL",url);
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // Returning true tells the WebView the app handled the address; false lets the WebView
        // load it. When mActivity is null, the two payment schemes fall past their if, reach the
        // loadUrl at the end, and return false.
        if (url.startsWith("weixin://wap/pay?")) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                if (mActivity != null) {
                    IntentUtil.startNewActivityWithData(mActivity, intent);
                    return true;
                }
            } catch (Exception e) {
                return true;
            }
        } else if (url.startsWith("alipays://platformapi/startApp?")) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                if (mActivity != null) {
                    IntentUtil.startNewActivityWithData(mActivity, intent);
                    return true;
                }
            } catch (Exception e) {
                return true;
            }
        } else if (url.startsWith("baidumap://")) {
            // Errors starting the app are swallowed. True is returned either way, so the WebView
            // never tries to render these schemes.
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
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Unlike the other schemes, this one calls startActivity directly. A missing
                // handler app therefore throws and turns into the install-the-client toast.
                mActivity.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showToast(mActivity.getApplicationContext(),"未检测到客户端，请安装后重试。");
            }

            return true;
        } else if (mCallPhoneClickLitener != null && url.startsWith("tel:")) {
            mCallPhoneClickLitener.onclick(url);
            return true;
        } else {
            // 在重定向的时候留下referer,referer的格式为url带上协议+头
            if (mActivity != null) {
                try {
                    URL u = new URL(url);
                    if (url.startsWith("https") && !url.startsWith("https://wx.tenpay.com")) {
                        host = "https://" + u.getHost();
                    } else if (url.startsWith("http") && !url.startsWith("https://wx.tenpay.com")) {
                        host = "http://" + u.getHost();
                    } else if (url.startsWith("http") && !url.startsWith("http://service.example") && !url.startsWith("https://wx.tenpay.com")) {
                        host = "http://" + u.getHost();
                    }
                    extraHeaders.put("Referer", host);
                    LogUtil.e("Referer1", host);
                } catch (MalformedURLException e) {
                    // 不是网页地址(sms:等)，交给能打开它的应用
                    e.printStackTrace();
                    try {
                        goNativeApp(webView, url);
                    } catch (Exception e1) {
                    }
                    return true;
                }
                // Loading here and returning true replaces the WebView's own navigation so the
                // extra header is sent. With no activity, nothing is loaded.
                webView.loadUrl(url, extraHeaders);
            }
            return true;
        }
        webView.loadUrl(url);
        return false;
    }


    @Override
    public void onPageStarted(WebView webview, String url, Bitmap bitmap) {
        if (null != webviewUrlChange) {
            webviewUrlChange.pageStarted(webview, url, bitmap);
        }
    }

    /**
     * 页面加载结束时打印当前页面的Cookie
     */
    @Override
    public void onPageFinished(WebView webView, String url) {
        LogUtil.i("Cookies", "Cookies = " + CookieManager.getInstance().getCookie(url));
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Cancelling aborts the load of any page whose certificate fails validation.
        sslErrorHandler.cancel();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }


    /**
     * 调起能处理该地址的本地应用
     */
    private void goNativeApp(WebView webView, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        // A null activity makes this a no-op. Any exception is left to the caller, and each caller
        // in this class catches it.
        if (mActivity != null) {

            IntentUtil.startNewActivityWithData(mActivity, intent);
        }
    }


    public interface CallPhoneClickLitener {
        void onclick(String tel);
    }

    public CallPhoneClickLitener mCallPhoneClickLitener;

    public void setCallPhoneClickLitener(CallPhoneClickLitener l) {
        this.mCallPhoneClickLitener = l;
    }


    /**
     * 对话框取消事件回掉
     */
    public interface AuthDialogCancelListener {
        void cancelAuth();
    }


    public void setAuthDialogCancelListener(AuthDialogCancelListener authDialogCancelListener) {
        this.mAuthDialogCancelListener = authDialogCancelListener;
    }


    /**
     * 判断是否为第三方授权地址
     *
     * @param url
     * @return
     */
    private boolean shouldOverrideThirdService(String url) {
        // True only when the address contains the authorize path anywhere, as a plain substring
        // test.
        if (url.contains("/G-OPEN/oauth2/authorize")) {
            return true;
        }
        return false;
    }

    public interface MyWebviewUrlChange {
        void pageStarted(WebView webView, String url, Bitmap bitmap);
    }
}
