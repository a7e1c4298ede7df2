/*
 * Configures an abstract WebView for the app's pages and routes its callbacks to pluggable
 * listeners. The constructor enables scripts, storage, zoom and geolocation, and sends downloads
 * to an external viewer. setMyWebviewClient must run next to install the subclass-supplied
 * clients, because the listener setters write into myNowClient. The runnables handed to
 * WebViewGoBackSupport post messages to a WeakHandler, which goes back, finishes the activity or
 * moves by a step count. The inner chrome client filters titles, asks about location access, and
 * maps file-chooser accept types onto LoadFile or LoadPic requests, leaving the result callbacks
 * in public fields for the host to complete.
 */
package com.sylarix.bodaxinyuan.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.utils.IntentUtil;
import com.sylarix.bodaxinyuan.utils.NetWorkStateUtil;
import com.sylarix.bodaxinyuan.utils.UrlEncodeUtil;
import com.sylarix.bodaxinyuan.utils.WeakHandler;

public abstract  class MyWebView extends WebView {
	private ReceiveTitle receiveTitle;
	private LoadPic loadPic;

	private LoadFile loadFile;
	public MyWebViewClient myClient;
	public MyNewWebviewClient myNowClient;
	public WebChromeClient myWebChromeClient;
	public Activity mActivity;

	private View emptyWhiteView;
	private View mErrorView;

	/**
	 * Chooser callbacks kept until the host delivers the picked file. openFileChooser sets the
	 * single-URI one and onShowFileChooser the array one.
	 */
	public ValueCallback<Uri> showFileCallback;
	public ValueCallback<Uri[]> showFilePathCallback;
	private LinearLayout ll_no_net;
	private WebViewGoBackSupport webViewGoBackSupport;

	private String mFromRouter;


	/**
	 * Set when a download starts and cleared at the next URL override in MyWebViewClient.
	 * onReceivedError returns early while it is set.
	 */
	private boolean isDownloadFile;//是否触发了文件下载
    private String host;//host主机地址
	

	public MyWebView(Context context, AttributeSet attrs){
		super(context, attrs);
		// The context must be an Activity or this cast throws. The activity is used for dialogs,
		// intents and finishing.
		mActivity = (Activity) context;
		
		getSettings().setJavaScriptEnabled(true);
        getSettings().setDatabaseEnabled(true);
		// Geolocation permissions are stored in the app-private database directory.
		String dir = MyApplication.getContext().getDir("database", Context.MODE_PRIVATE).getPath();
		getSettings().setGeolocationEnabled(true);
		getSettings().setGeolocationDatabasePath(dir);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDisplayZoomControls(false);
		getSettings().setBuiltInZoomControls(true);
		getSettings().setSupportZoom(true);

		//扩大比例的缩放
		getSettings().setUseWideViewPort(true);
		//自适应屏幕
		getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		getSettings().setLoadWithOverviewMode(true);
		//是否允许进行文件访问
		getSettings().setAllowFileAccess(true);
		//https图片 当https加载页面内含有http内容的时候也加载出了http的图片
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		getSettings().setPluginState(WebSettings.PluginState.ON);
		// Every load fetches from the network rather than the HTTP cache.
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		//初始化界面
		initPage();

        setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				// The flag is set first. The download URL is then handed to an external browsable
				// activity instead of being saved by the WebView.
				isDownloadFile = true;

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setData(Uri.parse(url));
				mActivity.startActivity(intent);	
			}
		});

	}
	
	public void setMyWebviewClient() {
		// The plain runnable requests one back step as message 1. The step callback forwards its
		// step count as message 2.
		webViewGoBackSupport = new WebViewGoBackSupport(this, new Runnable(){

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
			
		}, new WebViewGoBackSupport.IGoBackForStepRunnable(){

			@Override
			public void forwordStep(int step) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = step;
				handler.sendMessage(msg);
			}
			
		});
		myClient = new MyWebViewClient(this, mActivity);
		
		myWebChromeClient = new WebChromeClient();
		myNowClient = getWebViewClient(this,mActivity);
		// The subclass's client becomes the active WebViewClient. The listener setters below
		// forward to it, so they need this method to have run first.
		setWebViewClient(myNowClient);
		setWebChromeClient(getWebChromeClient());
	}

	public abstract MyNewWebviewClient getWebViewClient(WebView webview, Activity activity);

	public abstract WebChromeClient getWebChromeClient();

	/**
	 * Message 1 goes back one page or, with no history, finishes the activity. Message 2 carries
	 * an Integer step for goBackOrForward, e.g. -2 goes back two pages.
	 */
	WeakHandler handler = new WeakHandler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (canGoBack()) {
					goBack();
				} else {
					IntentUtil.finishActivity(mActivity);
				}
				break;

			case 2:
				int step = (Integer) msg.obj;
				goBackOrForward(step);
				break;

			default:
				break;
			}
			return false;
		}
	});
	
	

	private void initPage(){
    }

	/**
	 * 显示错误页
	 */
	protected void showErrorPage(){
		// Every child before the last one in the parent LinearLayout is removed, and the error
		// view is inserted in front. For example, [A, B, web] becomes [error, web]. The parent
		// must be a LinearLayout.
		ll_no_net.setClickable(true);
		LinearLayout parent = (LinearLayout) getParent();
		while(parent.getChildCount() > 1){
			parent.removeViewAt(0);
		}
		LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		parent.addView(mErrorView, 0, childParams);
		mErrorView.setVisibility(View.VISIBLE);
	}

    /**
     * 显示空白页
     */
    protected void showEmptyWhite(){
        // Same trimming as showErrorPage, but the blank view is inserted and its visibility is
        // left unchanged.
        LinearLayout parent = (LinearLayout) getParent();
        while(parent.getChildCount() > 1){
            parent.removeViewAt(0);
        }
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        parent.addView(emptyWhiteView, 0, childParams);

    }
	/**
	 * 选择打开网址
	 * @param url
	 */

	public void enterWebView(String url) {
		loadUrl(UrlEncodeUtil.encodeUrl2U8(url));
	}


	/**
	 * 按名称打开网页
	 * @param mFrom
	 * @param havePost
	 */
	public void enterWebViewWithName(final String mFrom, final boolean havePost){
	}


	/**
	 * 开启webview
	 * @param havePost
	 * @param getParam
	 * @param postParam
	 * @param url
	 */

	private void loadWebUrl(boolean havePost,final String getParam,String postParam,final String url){
        // All three branches issue the same loadUrl of the encoded address; havePost and postParam
        // only choose which one runs.
        if(!havePost){
            loadUrl(UrlEncodeUtil.encodeUrl2U8(url));
        }else if(null != postParam) {//post
            loadUrl(UrlEncodeUtil.encodeUrl2U8(url));
        } else {
			loadUrl(UrlEncodeUtil.encodeUrl2U8(url));
        }
    }

	@Override
	public void goBack() {
		super.goBack();
	}

	public void setActivity(Activity activity) {
		this.mActivity = activity;
		
	}

	/**
	 * A null listener is ignored rather than clearing one already set. myNowClient must exist, so
	 * call setMyWebviewClient first.
	 */
	public void setAuthDialogCancelListener(MyNewWebviewClient.AuthDialogCancelListener listener) {
		if (listener != null) {
			myNowClient.setAuthDialogCancelListener(listener);
		}
	}

	/**
	 * 设置打电话监听
	 * @param litener
	 */
	public void setCallPhoneClickLitener(MyNewWebviewClient.CallPhoneClickLitener litener) {
		if(null != litener) {
			myNowClient.setCallPhoneClickLitener(litener);
		}
	}

	/**
	 * 监听地址改变
	 * @param Change
	 */
	public void setWebviewUrlChange(MyNewWebviewClient.MyWebviewUrlChange Change) {
		if(null != Change) {
			myNowClient.setMyWebviewUrlChange(Change);
		}
	}

	/**
	 * 设置 监听页面 title
	 * @param receiveTitle
	 */
	public void setReceiveTitle(ReceiveTitle receiveTitle) {
		this.receiveTitle = receiveTitle;
	}


	public void setLoadPic(LoadPic loadPic) {
		this.loadPic = loadPic;
	}
	
	public void setLoadFile(LoadFile loadFile) {
		this.loadFile = loadFile;
	}

	public class MyWebViewClient extends MyNewWebviewClient {

		public MyWebViewClient(WebView webView, Activity activity) {
			super(webView,activity);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			isDownloadFile = false;
			// WebViewGoBackSupport gets the first look at the address. If it claims the address,
			// the base routing is skipped.
			if (webViewGoBackSupport.shouldOverrideUrlLoading(url)) {
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			webViewGoBackSupport.onPageFinished(url);
			super.onPageFinished(view, url);
			// After each page finishes, a lost connection swaps in the error page.
			if(mActivity !=null && !NetWorkStateUtil.isNetworkAvailable(mActivity)){
                showErrorPage();
            }
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if(isDownloadFile){
				return;
			}
		}

		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
		}

	}

	public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
        }

        @Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Titles that appear inside the current URL are not forwarded, so an address-like
			// title never reaches the listener.
			if(receiveTitle != null && !view.getUrl().contains(title)){
				receiveTitle.OnReceivedTitle(title);
			}
		}
		
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {
			// With no live activity, the request is denied at once because no dialog can be shown.
			if (mActivity == null || mActivity.isFinishing()) {
				callback.invoke(origin, false, false);
				return;
			}
			// Each dialog outcome answers the callback. retain is false, so the choice is not kept
			// for later requests.
			new AlertDialog.Builder(mActivity)
					.setMessage(origin + " 请求获取您的位置信息")
					.setPositiveButton("允许", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, true, false);
						}
					})
					.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, false, false);
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							callback.invoke(origin, false, false);
						}
					})
					.show();
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

        @Override
		public boolean onShowFileChooser(WebView webView,
				ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			// Stored so the host can return the picked URIs later. Returning true below tells the
			// WebView the app will answer this callback.
			showFilePathCallback = filePathCallback;
			 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				 fileChooserParams.isCaptureEnabled();
				 String[] acceptTypes = fileChooserParams.getAcceptTypes();
				 boolean capture = fileChooserParams.isCaptureEnabled();
				 
				 if(WebviewUtil.judgeAcceptType(acceptTypes, "application/pdf")){
					 loadFile.loadFile("application/pdf");
				}else if(WebviewUtil.judgeAcceptType(acceptTypes, "application/msword")){
					loadFile.loadFile("application/msword");
				}else if(WebviewUtil.judgeAcceptType(acceptTypes, "application/vnd.openxmlformats-officedocument.wordprocessingml.document")){
					loadFile.loadFile("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
				}else if(WebviewUtil.judgeAcceptType(acceptTypes, "application/vnd.ms-excel")){
					loadFile.loadFile("application/vnd.ms-excel");
				}else if(WebviewUtil.judgeAcceptType(acceptTypes, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")){
					loadFile.loadFile("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
				}else if(WebviewUtil.judgeAcceptType(acceptTypes, "application/vnd.ms-powerpoint")){
					loadFile.loadFile("application/vnd.ms-powerpoint");
				}else if(WebviewUtil.judgeAcceptType(acceptTypes, "application/vnd.openxmlformats-officedocument.presentationml.presentation")){
					loadFile.loadFile("application/vnd.openxmlformats-officedocument.presentationml.presentation");
				}else if(WebviewUtil.judgeAcceptType(acceptTypes, "application/x-zip-compressed")){
					loadFile.loadFile("application/zip");
					
				}else if((capture && WebviewUtil.judgeAcceptType(acceptTypes, "image/*"))){
					loadPic.loadPic(1);
				}else if( (WebviewUtil.judgeAcceptType(acceptTypes, "image/*"))){
					loadPic.loadPic(0);
				}else{
					loadFile.loadFile("*/*");
				}
			}
			return true;
		}
		

		public void openFileChooser(ValueCallback<Uri> uploadFile,
				String acceptType, String capture) {
			showFileCallback = uploadFile;
			 // Only capture "camera" together with an image accept type requests mode 1. Every
			 // other combination, including a null acceptType, requests mode 0.
			 if(TextUtils.equals(capture,"camera") 
				 && acceptType!= null && acceptType.contains("image/*")){
				 loadPic.loadPic(1);
			 }else{
				 loadPic.loadPic(0);
			 }
		}
	}

    /**
     * Type 1 asks for a camera capture and 0 for an existing image, as passed by the chooser code
     * above.
     */
    public interface LoadPic{
        public void loadPic(int type);
    }
    public interface LoadFile{
        public void loadFile(String mimeType);
    }

    
    public interface ReceiveTitle{
        public void OnReceivedTitle(String title);
    }


	public void setHeaderShow(String from) {

		mFromRouter = from;

	}

}
