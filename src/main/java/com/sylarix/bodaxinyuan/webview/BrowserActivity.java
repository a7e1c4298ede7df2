/*
 * Hosts an X5 web view that loads the URL from the launching Intent and registers this activity
 * with page script under the name bodaxinyuanAppModel. Script calls arrive on the
 * @JavascriptInterface methods. Each call either starts another activity (login, MP3 player, audio
 * recorder, or camera and gallery followed by UCrop cropping) or builds a JSON reply and passes a
 * javascript: string plus the shared handler to CommonWebJsImpl.backDataByJs. Results from the
 * started activities return through onActivityResult, which branches on request code and replies
 * to the page by the same handler route. pageUrl, updated at each page start, is checked against
 * web_url before getToken releases the stored token.
 */
package com.sylarix.bodaxinyuan.webview;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.Gloabals;
import com.sylarix.bodaxinyuan.common.bean.AudioRecordJsRsp;
import com.sylarix.bodaxinyuan.common.bean.CommonJsBirdgeReq;
import com.sylarix.bodaxinyuan.common.bean.LanguageTypeRsp;
import com.sylarix.bodaxinyuan.common.bean.PhotoJsRsp;
import com.sylarix.bodaxinyuan.common.dialog.DialogForWebview;
import com.sylarix.bodaxinyuan.common.permission.DefaultPermissHelper;
import com.sylarix.bodaxinyuan.common.permission.OnPermissionListener;
import com.sylarix.bodaxinyuan.common.view.CustomWapTitleView;
import com.sylarix.bodaxinyuan.common.view.TitleBarActivity;
import com.sylarix.bodaxinyuan.common.view.TitleView;
import com.sylarix.bodaxinyuan.module.mine.controller.AudioRecordActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.LoginActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.MP3PlayerActivity;
import com.sylarix.bodaxinyuan.utils.BitmapUtil;
import com.sylarix.bodaxinyuan.utils.DateUtil;
import com.sylarix.bodaxinyuan.utils.DisplayUtil;
import com.sylarix.bodaxinyuan.utils.FileBase64;
import com.sylarix.bodaxinyuan.utils.IntentUtil;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.LogUtil;
import com.sylarix.bodaxinyuan.utils.PhotoUtil;
import com.sylarix.bodaxinyuan.utils.SharedPreferencesUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;
import com.sylarix.bodaxinyuan.utils.WeakHandler;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * @category 详情页面
 */
public class BrowserActivity extends TitleBarActivity {

    private static final String TAG = BrowserActivity.class.getSimpleName();
    private static final String PHOTO_NAME = "tempPic.jpg";//拍照后存储的照片名称
    public static final String COPY_PHOTO_NAME = "copytempPic.jpg";//裁剪后的图片名称
    // 拍照图片存放的文件夹名
    public static final String PHOTO_PATH = "/sylarix/";
    private TitleView titleView;
    private String pageTitle;
    private X5WebView mWebView;  // 自定义Web
    public static final String KEY_WEB_URL = "web_url";
    public static final String KEY_WEB_TITLE = "web_title";
    String web_url;
    String web_title;
    /**
     * Static, so one value is shared by every instance; onResume clears it before calling
     * refreshUrlWithToken, so a single set causes one reload in whichever instance resumes first.
     */
    public static boolean isBrowserActivityRefresh = false;
    public static final String NoPermission = "https://web.example/pages/NotOpen.html";
    /**
     * Single-Uri chooser callback, used in the 125 result branch only when muploadFiles is null;
     * it is passed the gallery Uri, or null on a camera return, and then cleared.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Multi-file chooser callback handed over by WebChrome through ReceiveFileUri; it is nulled
     * after being answered or cancelled, so each chooser request gets at most one answer from this
     * class.
     */
    private ValueCallback<Uri[]> muploadFiles;
    private Uri mPhotoUri;//从相册选取的图片Uri
    /**
     * Uris supplied by WebChrome through TakePicUri; they are the answer given to muploadFiles
     * when the 125 result carries no data Uri, which is treated as a camera return.
     */
    private Uri[] mtakePicUri;
    /**
     * Set only when the dialog's camera choice has permission and mounted storage; the
     * CAMERA_REQUEST_CODE result crops this file and does nothing while it is null.
     */
    private File tempFile;
    /**
     * Path relative to the external cache dir; both crop-start branches set it, and the
     * UCrop.REQUEST_CROP branch decodes getExternalCacheDir() + mCopypath.
     */
    private String mCopypath = null;//裁剪后的图片路径
    private ProgressBar mPageLoadingProgressBar = null;
    private DefaultPermissHelper mPermissHelper;
    private CustomWapTitleView titleView1;
    private boolean tipOnSureIntent;
    private WebChrome webChromeClient;
    private CommonWebJsImpl commonWebJsImpl;//Js接口
    private View mView;
    private Dialog mdialog;//选择图片来源的Dialog
    private ViewGroup mViewParent;
    private static final String mHomeUrl = "";//网页首页地址
    /**
     * Request code for AudioRecordActivity; its result branch reads the audio_filepath and
     * audio_fileTime extras.
     */
    private static final int REQUEST_AUODIO_RECORD = 89;
    /**
     * Written on the thread that runs onPageStarted and read inside getToken, which page script
     * calls; volatile makes the latest written URL visible to the reader.
     */
    private volatile String pageUrl;//当前页面地址，页面开始加载时记下，getToken据此核对来源

    /**
     * Reads the extras before init() runs, because init() loads web_url; with no Intent, web_url
     * stays null and nothing is loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent!=null){
            web_url = intent.getStringExtra(KEY_WEB_URL);
            web_title = intent.getStringExtra(KEY_WEB_TITLE);
        }
        // The result is used only for logging; loading goes ahead whether or not the core has
        // finished initialising.
        boolean isInit = QbSdk.isTbsCoreInited();// 判断QbSdk x5内核真正初始化完成
        DateUtil.getCurrentDateTime();
        LogUtil.i("BrowserActivity", "tbsCoreInited:" + isInit);
        LogUtil.i("BrowserActivity", "web_url:" +  web_url);

        // Any exception from setting the hardware acceleration flag is ignored, so the layout is
        // still set and the page still opens.
        try {
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {

        }
        setContentView(R.layout.activity_browser);

        // This container must be found before init(), which adds the web view into it.
        mViewParent = findViewById(R.id.webView1);

        init();

    }

    /**
     * Must run before WebChrome is built in init(), since the bar found here is handed to its
     * constructor.
     */
    private void initProgressBar() {
        mPageLoadingProgressBar = findViewById(R.id.progressBar1);
        mPageLoadingProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));
    }

    /**
     * Order matters here: the permission helper comes first because CommonWebJsImpl and WebChrome
     * both receive it, and the bridge and both clients are attached before loadUrl so the first
     * page already has them and its start is recorded in pageUrl.
     */
    private void init() {
        //权限工具读写SD
        mPermissHelper = new DefaultPermissHelper();
        mPermissHelper.setFullCheck(true);
        //Js接口实例
        commonWebJsImpl = new CommonWebJsImpl(this, mPermissHelper);

        // Built in code with null attributes and added below so that it fills the webView1
        // container.
        mWebView = new X5WebView(this, null);

        //关闭网页调试
        X5WebView.setWebContentsDebuggingEnabled(false);

        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        initProgressBar();

        titleView = getTitleView();
        // The title bar back arrow uses the same history-first logic as the hardware back key.
        titleView.getActivityTitleBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backWebview();
            }
        });
        titleView.setRightImageButton(R.mipmap.icon_funs_more);
        titleView.setRightViewClickedListener(new TitleView.RightViewClickedListener() {
            @Override
            public void onRightViewClicked(View view, View view1) {
                showWebDialog();
            }
        });
        FrameLayout web_filechooser = findViewById(R.id.web_filechooser);
        // The web_filechooser frame and the progress bar are passed in for WebChrome to use.
        webChromeClient = new WebChrome(mPageLoadingProgressBar, web_filechooser,BrowserActivity.this);
        webChromeClient.setPermissHelper(mPermissHelper);
        // Page script reaches every @JavascriptInterface method of this activity through
        // window.bodaxinyuanAppModel, which is why getToken compares the page origin before
        // answering.
        mWebView.addJavascriptInterface(this, "bodaxinyuanAppModel");//Js接口
        mWebView.setWebChromeClient(webChromeClient);
        // onPageStarted is overridden only to record the starting URL after the default handling;
        // getToken reads this value.
        mWebView.setWebViewClient(new MyWebViewClient(mWebView,BrowserActivity.this){
            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                pageUrl = url;
            }
        });
        // An empty title or the error-page title 网页无法打开 both produce a blank title; any other
        // text, such as News, is shown as it is.
        webChromeClient.setReceiveTitle(new WebChrome.ReceiveTitle() {
            @Override
            public void OnReceivedTitle(String title) {
                if(TextUtils.isEmpty(title)){
                    pageTitle = "";
                }
                else {
                    pageTitle = title;
                }
                if(TextUtils.equals("网页无法打开",title)){
                    pageTitle = "";
                }
                titleView.setActivityTitle(pageTitle);
            }
        });
        // WebChrome passes its file chooser callback here so onActivityResult can answer it.
        webChromeClient.setReceiveFileUri(new WebChrome.ReceiveFileUri() {
            @Override
            public void onReceiveFile(ValueCallback<Uri[]> myFilePathCallback) {
                muploadFiles = myFilePathCallback;
            }
        });
        webChromeClient.setTakePicUri(new WebChrome.TakePicUri() {
            @Override
            public void onTakePicUri(Uri[] myUri) {
                mtakePicUri = myUri;
            }
        });

        // A null URL leaves the web view blank.
        if (web_url != null) {
            mWebView.loadUrl(web_url);
        }

        // createInstance must come before getInstance, which relies on the instance it creates.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

    }

    /**
     * 显示更多操作Dialog
     */
    private void showWebDialog() {
        // The refresh choice reloads the page with the current token; only the cancel choice
        // dismisses the dialog here.
        final DialogForWebview dialogForWebview = new DialogForWebview(BrowserActivity.this);
        dialogForWebview.show();
        dialogForWebview.setSureListener(new DialogForWebview.TipSureListener() {
            @Override
            public void onRefresh() {
                // 刷新当前页面
                refreshUrlWithToken();
            }

            @Override
            public void onCancel() {
                dialogForWebview.dismiss();
            }
        });
    }

    /**
     * 根据新的 token 刷新当前显示的 URL
     */
    private void refreshUrlWithToken() {
        // The token is read from SharedPreferences under key tokin with empty-string default, so
        // an empty value means no token and the page is left as it is.
        MyApplication.getInstance().getSharedPreferencesUtil();
        String newToken = (String) SharedPreferencesUtil.getData("tokin", ""); // 获取最新 token

        if (newToken.equals("")) {
            // 未获取到 token，不刷新
            return;
        }

        // 添加新的 token 到 URL
        String url = this.web_url;
        if (TextUtils.isEmpty(url)) {
            url = mWebView.getUrl(); // 没有保存的 web_url 时，使用当前页面地址
        }
        if (TextUtils.isEmpty(url)) {
            return; // 获取不到 URL，无法刷新
        }

        // 根据 URL 是否已带参数，将 SsoToken 追加到 URL
        String updatedUrl = url + (url.contains("?") ? "&" : "?") + "SsoToken=" + newToken;

        // 加载更新后的 URL
        LogUtil.i(TAG, "重新加载 URL: " + url);
        mWebView.loadUrl(updatedUrl);
    }


    /**
     * Returning true consumes the back key so the default handling does not finish the activity;
     * backWebview decides between history and finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键回退网页
            backWebview();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        backWebview();
    }

    /**
     * Goes back in web history while there is any, otherwise finishes; after onDestroy has set
     * mWebView to null it always finishes.
     */
    private void backWebview() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * On RESULT_OK the request code selects the branch: 125 answers the file chooser, 2323 cancels
     * it, and the audio, camera, gallery and crop codes feed the page. On RESULT_CANCELED only 125
     * is handled. The early returns inside the OK branch skip the super call at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // A result with no Intent or no data Uri is taken as a camera return and uses the Uris
            // saved from WebChrome; otherwise the gallery Uri is used.
            if (requestCode == 125) {
                // Returns when neither chooser callback is waiting, so the branches below always
                // have one non-null callback to answer.
                if (uploadFile == null && muploadFiles == null)
                    return;
                Uri uri = null;
                Uri[] uris = {};
                if (data == null || data.getData() == null) {
                    //调用相机返回
                    uris = mtakePicUri;
                } else {
                    //调用相册返回
                    if (resultCode == RESULT_OK) {
                        uri = data.getData();
                    }
                }
                // The multi-file callback wins when both exist; a gallery pick is unpacked by
                // onActivityResultAboveL, while a camera return passes mtakePicUri directly.
                if (muploadFiles != null) {
                    if (data != null && data.getData() != null) {
                        //相册返回
                        onActivityResultAboveL(requestCode, resultCode, data);
                    } else {
                        //相机返回
                        muploadFiles.onReceiveValue(uris);
                        muploadFiles = null;
                    }
                } else {
                    uploadFile.onReceiveValue(uri);
                    uploadFile = null;
                }
            } else if (requestCode == 2323) {
                WebChrome.cancelCallback();//文件选择器取消回调
            }else if(requestCode == REQUEST_AUODIO_RECORD){
                // The recorder returns a file path and a duration; the file is Base64-encoded and
                // sent to the page function callAudioRecordBack as JSON inside single quotes, with
                // code 00000.
                String fileName = data.getStringExtra("audio_filepath");
                File fileVoice = new File(fileName);
                long fileTime = data.getLongExtra("audio_fileTime",0);

                String base64File = null;
                try {
                    base64File = FileBase64.fileToBase64(fileVoice);
                    LogUtil.i(TAG,"base64File:"+ base64File);
                    AudioRecordJsRsp audioRecordJsRsp = new AudioRecordJsRsp();
                    audioRecordJsRsp.setCode("00000");
                    audioRecordJsRsp.setMessage("成功");
                    audioRecordJsRsp.setMp3Base64(base64File);
                    audioRecordJsRsp.setTimeSeconds(fileTime);
                    String loadUserInfoScriptUrl = "javascript:callAudioRecordBack('" + JsonUtil.toJson(audioRecordJsRsp) + "')";
                    LogUtil.i(TAG, "loadUserInfoScriptUrl:" + loadUserInfoScriptUrl);
                    commonWebJsImpl.backDataByJs(handler, loadUserInfoScriptUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (requestCode == Gloabals.CAMERA_REQUEST_CODE) {//拍照返回
                if (tempFile == null) {
                    return;
                }
                // Every crop writes to the same cache path, /sylarix/copytempPic.jpg under the
                // external cache dir, so each crop overwrites the previous one; failures to create
                // the file are ignored and the crop still starts.
                mCopypath = PHOTO_PATH+ COPY_PHOTO_NAME;
                File copyFile = new File(getExternalCacheDir(), mCopypath);
                if (!copyFile.getParentFile().exists()) {
                    copyFile.getParentFile().mkdirs();
                }
                if (!copyFile.exists()) {
                    try {
                        copyFile.createNewFile();
                    } catch (Exception e) {
                    }
                }
                Uri originUri = Uri.fromFile(tempFile);
                Uri destinatio = Uri.fromFile(copyFile);
                // UCrop crops to a square no larger than 500 by 500 and reports back under
                // UCrop.REQUEST_CROP.
                UCrop.of(originUri, destinatio)
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(500, 500)
                        .start(this);

            } else if (requestCode == Gloabals.RESULT_LOAD_IMAGE) {//选择返回
                // A gallery result without an Intent shows a toast and stops; otherwise its data
                // Uri becomes the crop source.
                if (data == null) {
                    ToastUtil.showToast(BrowserActivity.this, "选择图片文件UI异常");
                    return;
                }
                mPhotoUri = data.getData();
                mCopypath = PHOTO_PATH+ COPY_PHOTO_NAME;
                File copyFile = new File(getExternalCacheDir(), mCopypath);
                if (!copyFile.getParentFile().exists()) {
                    copyFile.getParentFile().mkdirs();
                }
                if (!copyFile.exists()) {
                    try {
                        copyFile.createNewFile();
                    } catch (Exception e) {
                    }
                }
                UCrop.of(mPhotoUri, Uri.fromFile(copyFile))
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(500, 500)
                        .start(this);
            } else if (requestCode == UCrop.REQUEST_CROP) {//裁剪返回
                // File plus String concatenation uses the File's path, and mCopypath starts with a
                // slash, so this joins as cache dir then /sylarix/copytempPic.jpg; if decoding
                // returns null, the page gets no reply.
                Bitmap myBitmap = BitmapFactory.decodeFile(getExternalCacheDir() + mCopypath);
                if (myBitmap == null) {
                    return;
                }
                // The cropped image goes to page function callCameraBack as Base64 inside a
                // PhotoJsRsp with code 00000.
                String base64File = BitmapUtil.bitmapToBase64(myBitmap);
                PhotoJsRsp photoJsRsp = new PhotoJsRsp();
                photoJsRsp.setCode("00000");
                photoJsRsp.setMessage("成功");
                photoJsRsp.setImgBase64(base64File);
                String loadUserInfoScriptUrl = "javascript:callCameraBack('" + JsonUtil.toJson(photoJsRsp) + "')";
                LogUtil.i(TAG, "loadUserInfoScriptUrl:" + loadUserInfoScriptUrl);
                commonWebJsImpl.backDataByJs(handler, loadUserInfoScriptUrl);
            }
        } else if (resultCode == RESULT_CANCELED) {//取消选择文件
            // Only the file chooser is answered on cancel; both callbacks are cleared so the next
            // chooser request starts fresh.
            if (requestCode == 125) {
                WebChrome.cancelCallback();//文件选择器取消回调
                uploadFile = null;
                muploadFiles = null;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called only from the 125 branch when the Intent has a data Uri; the callback then receives a
     * one-element array built from the data string, and the callback is cleared.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK && requestCode == 125) {
            if (muploadFiles == null)
                return;
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    Uri[] results = null;
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                        muploadFiles.onReceiveValue(results);
                        muploadFiles = null;
                    }
                }
            }
        }
    }

    /**
     * Forwarding the result to the helper lets the listener of a pending checkPermission call run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPermissHelper.handlePermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Only the Intent's data Uri is loaded; web_url is not read again, so getToken and refresh
     * still refer to the first opened URL.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && mWebView != null && intent.getData() != null) {
            mWebView.loadUrl(intent.getData().toString());
        }
    }

    /***************
     * Js  interface
     ************************************************************************/
    @JavascriptInterface
    public void jssdkCallUser(String actionAndParams) {
        // The raw string is parsed by CommonWebJsImpl and unparseable input is ignored; only
        // method _UserInfo gets a reply, the user info string passed to the page's named callback
        // inside single quotes, and any other method name does nothing.
        LogUtil.i("js参数", actionAndParams.toString());
        CommonJsBirdgeReq commonJsBirdge = commonWebJsImpl.parse(actionAndParams.toString());
        if (commonJsBirdge == null) {
            return;
        }
        String funCallback = commonJsBirdge.getCallback();
        String methodValus = commonJsBirdge.getMethod();
        switch (methodValus) {
            case "_UserInfo":
                String getUserDatas = commonWebJsImpl.getUserInfo(this);
                String loadUserInfoScriptUrl = "javascript:" + funCallback + "('" + getUserDatas + "')";
                commonWebJsImpl.backDataByJs(handler, loadUserInfoScriptUrl);
                break;
            default:
                break;
        }

    }
    /**
     * 隐藏底部活动菜单的Js接口，此处只打印日志
     */
    @JavascriptInterface
    public void jssdkCallHiddenTabbar() {
        Log.e("TAG", "onHttpSuccess:3333333333333333333333333 ");


    }

    /**
     * 显示底部活动菜单的Js接口，此处只打印日志
     */
    @JavascriptInterface
    public void jssdkCallShowTabbar() {
        Log.e("TAG", "onHttpSuccess:22222222222222222222222 ");

    }

    /**
     * 获取当前语言
     */
    @JavascriptInterface
    public void jssdkCallLanguageType(String actionAndParams) {
        // The reply is built before the method check but sent only for method callLanguageType; it
        // carries code 00000, the success_msg string resource and an empty Data object.
        LogUtil.i("js参数", actionAndParams.toString());
        CommonJsBirdgeReq commonJsBirdge = commonWebJsImpl.parse(actionAndParams.toString());
        if (commonJsBirdge == null) {
            return;
        }
        String funCallback = commonJsBirdge.getCallback();
        LanguageTypeRsp languageTypeRsp = new LanguageTypeRsp();
        languageTypeRsp.setData(new LanguageTypeRsp.Data());
        languageTypeRsp.setCode("00000");
        languageTypeRsp.setMessage(getResources().getString(R.string.success_msg));
        String methodValus = commonJsBirdge.getMethod();
        switch (methodValus) {
            case "callLanguageType":
                String loadUserInfoScriptUrl = "javascript:" + funCallback + "('" + JsonUtil.toJson(languageTypeRsp) + "')";
                commonWebJsImpl.backDataByJs(handler, loadUserInfoScriptUrl);
                break;
            default:
                break;
        }

    }

    //播放MP3
    @JavascriptInterface
    public void jssdkCallPlaySound(String musicUrl) {
        // A null or empty URL shows a toast instead of opening the player; otherwise the URL goes
        // to MP3PlayerActivity as extra music_url.
        LogUtil.i("js参数", "jssdkCallPlaySound:" + musicUrl);
        Intent intent = new Intent(this, MP3PlayerActivity.class);
        if(!TextUtils.isEmpty(musicUrl)){
            intent.putExtra("music_url",musicUrl);
            IntentUtil.startNewActivityWithData(this,intent);
        }
        else{
            ToastUtil.show(this,"音频文件出错");
        }
    }

    //打开登录页面
    @JavascriptInterface
    public void login(String callbackFuncName) {
        // The from extra tells LoginActivity that it was opened by this activity; the callback
        // name passed from the page is not used here.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("from", "BrowserActivity");
        IntentUtil.startNewActivityWithData(this,intent);
    }

    //获取登录token，只给与打开的地址同一站点(协议、主机、端口)的页面，跳到别的站点后给空串
    @JavascriptInterface
    public String getToken() {
        // String.valueOf turns a null URL into the text null, which parses without a host, so
        // before any page has started the answer is empty. Scheme, host and port must all match,
        // and an omitted port gives -1, so an explicit default port does not match an omitted one.
        Uri page = Uri.parse(String.valueOf(pageUrl)), opened = Uri.parse(String.valueOf(web_url));
        if (page.getHost() == null || !TextUtils.equals(page.getScheme(), opened.getScheme())
                || !TextUtils.equals(page.getHost(), opened.getHost()) || page.getPort() != opened.getPort()) {
            return "";
        }
        // The token comes from the same SharedPreferences key tokin that refreshUrlWithToken
        // reads.
        MyApplication.getInstance().getSharedPreferencesUtil();
        return (String) SharedPreferencesUtil.getData("tokin", "");
    }

    @JavascriptInterface
    public void jssdkCallCamera() {
        LogUtil.i("js参数", "jssdkCallCamera");
        // 页面在JavaBridge线程调用，对话框要在主线程创建和显示
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is rebuilt on every call, so the listeners set in showSelectDialog
                // attach to a freshly inflated view.
                initCustomDialog();
                showSelectDialog();
            }
        });
    }
    //打开录音页面
    @JavascriptInterface
    public void jssdkCallAudio() {
        // The recorder result comes back to onActivityResult under REQUEST_AUODIO_RECORD.
        LogUtil.i("js参数", "jssdkCallAudio");
        Intent intent = new Intent(this, AudioRecordActivity.class);
        IntentUtil.startNewActivityForResult(this, REQUEST_AUODIO_RECORD,intent);
    }

    /******************************************  dialog ******************************************/
    private void initCustomDialog() {
        // Builds a bottom-aligned dialog with its own animation style and sets its width to the
        // screen width from DisplayUtil; the vw_line1 divider is hidden.
        mdialog = new Dialog(this, R.style.mApplyDialogStyle);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.dialog_setting_headimg, null);
        View line1 = mView.findViewById(R.id.vw_line1);
        line1.setVisibility(View.GONE);
        mdialog.setContentView(mView);
        Window dialogWindow = mdialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.DialogUpStyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DisplayUtil.getWidth(this);
        dialogWindow.setAttributes(lp);
    }

    private void showSelectDialog() {
        // mView must already be inflated by initCustomDialog, since all four option views are
        // looked up in it.
        LinearLayout cameraLayout = mView.findViewById(R.id.camera_linearlayout); //拍照
        LinearLayout pullLayout = mView.findViewById(R.id.pull_linearlayout); //从相册选取
        LinearLayout defaultLayout = mView.findViewById(R.id.default_linearlayout); //恢复默认
        LinearLayout cancelLayout = mView.findViewById(R.id.ll_cancel); //取消
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
            }
        });
        // Each option dismisses the dialog right after asking for permission, without waiting for
        // the answer.
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPermissHelper.checkPermission(BrowserActivity.this, new OnPermissionListener() {
                    @Override
                    public void OnPermissonResult(boolean isGranted) {
                        if (isGranted) {
                            // The photo file name is the current millisecond time followed by
                            // tempPic.jpg, so each shot gets a new file, for example
                            // /sylarix/12345tempPic.jpg under the external cache dir.
                            long time = System.currentTimeMillis();
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                tempFile = new File(getExternalCacheDir(), PHOTO_PATH + time + PHOTO_NAME);
                                PhotoUtil.takePhoto(tempFile, BrowserActivity.this);
                            } else {
                                ToastUtil.showToast(BrowserActivity.this, "您没有安装SD卡或空间不足!或者写保护");
                            }
                        } else {
                            ToastUtil.show(BrowserActivity.this, getString(R.string.request_camera_hint));
                        }
                    }

                    @Override
                    public void OnRefusedPermisson(String... deniedPermissions) {

                    }
                }, Manifest.permission.CAMERA);
                mdialog.dismiss();
            }
        });
        pullLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery option needs both storage permissions before PhotoUtil.pickPhoto
                // runs; if they are refused, a hint toast is shown.
                mPermissHelper.checkPermission(BrowserActivity.this, new OnPermissionListener() {
                    @Override
                    public void OnPermissonResult(boolean isGranted) {
                        if (isGranted) {
                            PhotoUtil.pickPhoto(BrowserActivity.this);
                        } else {
                            ToastUtil.show(BrowserActivity.this, getString(R.string.request_external_hint));
                        }
                    }

                    @Override
                    public void OnRefusedPermisson(String... deniedPermissions) {

                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                mdialog.dismiss();
            }
        });
        mdialog.show();
    }

    /**
     * Evaluates the script string of messages with what equal to 2, with no result callback;
     * messages arriving after onDestroy has set mWebView to null are dropped.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 2) {
                String strUrl = (String) message.obj;
                if (mWebView != null) {
                    mWebView.evaluateJavascript(strUrl, null);
                }
            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        // Setting the field to null after destroy is what lets the handler and backWebview see
        // that the view is gone.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void setActivityTitle(TitleView titleView) {
        // The loading text stays until WebChrome reports a page title, and the title bar's close
        // image is made visible.
        titleView.setActivityTitle(getResources().getString(R.string.loading_web));
        titleView.getActivityTitleImgClose().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so one set produces one reload even if
        // refreshUrlWithToken returns early.
        if (isBrowserActivityRefresh) {
            isBrowserActivityRefresh = false;
            refreshUrlWithToken();
        }
    }
}
