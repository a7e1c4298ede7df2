/*
 * Shows the mall page in a web view built in code. Its address is fetched from the server each
 * time the view is created and each time the failure text is tapped. An empty businessUrl, a null
 * result or a failed request shows that tap-to-retry text instead. The fragment registers itself
 * as the page's script object, and its two annotated methods relay show and hide requests to the
 * host's ShowHiddenTabbar. onDestroyView destroys the web view and clears mWebView, and the reply
 * callbacks return early once it is null.
 */
package com.sylarix.bodaxinyuan.module.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.MyFragment;
import com.sylarix.bodaxinyuan.module.mine.bean.HomeRspNew;
import com.sylarix.bodaxinyuan.module.mine.module.GetH5AddressModule;
import com.sylarix.bodaxinyuan.utils.LogUtil;
import com.sylarix.bodaxinyuan.webview.MyWebViewClient;
import com.sylarix.bodaxinyuan.webview.X5WebView;

/**
 * 商城页：在X5 WebView中显示H5地址接口返回的商城地址（result.businessUrl）。The page's JS bridge
 * (window.bodaxinyuanAppModel, as in BrowserActivity) shows and hides the host's bottom tab bar
 * through ShowHiddenTabbar; the bridge calls arrive off the main thread.
 */
public class BusinessFragment extends MyFragment {

    private static final String TAG = BusinessFragment.class.getSimpleName();

    /**
     * Null until the host calls setShowHiddenTabbar. Any script call made before then is dropped
     * silently.
     */
    private ShowHiddenTabbar showHiddenTabbar;
    /**
     * Null before onCreateView and after onDestroyView. The reply callbacks treat null as a sign
     * that the view is gone.
     */
    private X5WebView mWebView;
    private TextView tv_business_fail;

    public BusinessFragment() {
    }

    public void setShowHiddenTabbar(ShowHiddenTabbar showHiddenTabbar) {
        this.showHiddenTabbar = showHiddenTabbar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root_view = inflater.inflate(R.layout.fragment_business, container, false);
        FrameLayout webContainer = root_view.findViewById(R.id.business_web_container);
        tv_business_fail = root_view.findViewById(R.id.tv_business_fail);
        tv_business_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBusinessUrl();
            }
        });

        // Created in code and added to the container filling it, so that onDestroyView can destroy
        // it.
        mWebView = new X5WebView(getActivity(), null);
        webContainer.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new MyWebViewClient(mWebView, getActivity()));
        // Registered before loadBusinessUrl runs, so the object is in place before any page is
        // loaded into the view.
        mWebView.addJavascriptInterface(this, "bodaxinyuanAppModel");//Js接口
        loadBusinessUrl();
        return root_view;
    }

    /**
     * 请求H5地址并加载商城页；地址为空或请求失败时显示可点击重试的提示。
     */
    private void loadBusinessUrl() {
        // Each attempt first hides the retry text, so a retry that succeeds leaves it hidden.
        tv_business_fail.setVisibility(View.GONE);
        GetH5AddressModule getH5AddressModule = new GetH5AddressModule(getActivity(), false);
        getH5AddressModule.setGetViagglelxListener(new GetH5AddressModule.GetH5Listener() {
            @Override
            public void getH5addressSuccess(HomeRspNew hrn) {
                if (mWebView == null) {
                    return;
                }
                // A missing result and an empty businessUrl are handled the same way: both end in
                // the retry text.
                String businessUrl = hrn.getResult() == null ? null : hrn.getResult().getBusinessUrl();
                LogUtil.i(TAG, "businessUrl:" + businessUrl);
                if (TextUtils.isEmpty(businessUrl)) {
                    tv_business_fail.setVisibility(View.VISIBLE);
                } else {
                    mWebView.loadUrl(businessUrl);
                }
            }

            @Override
            public void getH5addressError() {
                // Checks mWebView rather than the text view, since both belong to the same view
                // and a late error must not touch a destroyed one.
                if (mWebView != null) {
                    tv_business_fail.setVisibility(View.VISIBLE);
                }
            }
        });
        getH5AddressModule.getH5Add();
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // Destroyed and then nulled, so replies that arrive later return early instead of
            // loading into a dead view.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    /**
     * 显示底部菜单的Js接口
     */
    @JavascriptInterface
    public void jssdkCallShowTabbar() {
        if (showHiddenTabbar != null) {
            showHiddenTabbar.jssdkCallShowTabbar();
        }
    }

    /**
     * 隐藏底部菜单的Js接口
     */
    @JavascriptInterface
    public void jssdkCallHiddenTabbar() {
        if (showHiddenTabbar != null) {
            showHiddenTabbar.jssdkCallHiddenTabbar();
        }
    }

    /**
     * Implemented by the host that owns the bottom tab bar. Its methods are called from the script
     * bridge, so any view work inside them has to move to the main thread.
     */
    public interface ShowHiddenTabbar {
        void jssdkCallShowTabbar();

        void jssdkCallHiddenTabbar();
    }
}
