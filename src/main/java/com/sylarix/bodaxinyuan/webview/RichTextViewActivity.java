/*
 * Renders an HTML fragment from the "value" extra on a dark background in a WebView, under the
 * "title" extra in the title bar. onCreate puts CSS_STYLE in front of the fragment.
 * initWebViewContent configures the settings, recolors white backgrounds and loads the HTML, then
 * sets the body text to white with JavaScript once loading finishes.
 */
package com.sylarix.bodaxinyuan.webview;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.TitleBarActivity;
import com.sylarix.bodaxinyuan.common.view.TitleView;

public class RichTextViewActivity extends TitleBarActivity {

    private WebView webview_intro;
    /**
     * Put in front of every fragment: white text and links, images and video capped at the screen
     * width, and span text inside paragraphs forced to white on #1A1A1A at 20px.
     */
    private String CSS_STYLE = " <style> p {color:#FFFFFF;} a {color:#FFFFFF;}" +
            "  img{max-width:100% !important;height:auto !important}" +
            "video{max-width:100% !important;height:auto !important}  p span{color:#FFFFFF !important; background-color:#1A1A1A !important; font-size:20px;}</style>";
    private String title="";
    private TextView titleView;
    /**
     * Sample fragment only; onCreate replaces it with the "value" extra before anything reads it.
     */
    private String CSS_Content="<h3><span style=\"color: rgb(245, 245, 245);\">hello world</span></h3><p><span style=\"color: rgb(255, 251, 143);\">阿大声道啊大师大的撒打算的撒打发的股份的回复的后代鼓捣鼓捣 阿打算打打打算的啊大大十多万鹅鹅鹅我热潮中在大大</span></p><p><br></p><p><br></p><p><span style=\"color: rgb(255, 251, 143);\">撒旦教奥斯卡了的骄傲了看得见卡的好拉屎的金卡价saduoiejwrwmflkvnfslvlkaosfjdfms</span></p><p><span style=\"color: rgb(255, 251, 143);\">舒服vhskdjklvnmxmvxsdfsdfsdfjjsj;lrjewklrjkl</span></p><p><img src=\"https://img1.baidu.com/it/u=186439391,629096241&fm=253&fmt=auto&app=120&f=JPEG?w=500&h=740\" alt=\"\" data-href=\"\" style=\"\"/></p><p><br></p><p><br></p><p><span style=\"color: rgb(255, 77, 79);\">结尾。。。。。。asd.asdas撒as大大啊我u哦IE问问瑞荣 &nbsp;1231312313112313132131231</span><div class=\"media-wrap video-wrap\"><video controls=\"\" class=\"media-wrap video-wrap\" src=\"https://media.sample.example/activity%2F1668587203846-7_1.MP4.7_1.MP4\"></video></div></p>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_text_view);
        webview_intro = findViewById(R.id.webview_intro);
        CSS_Content = getIntent().getStringExtra("value");
        title= getIntent().getStringExtra("title");
        // titleView must already have been stored by setActivityTitle, or this call fails with a
        // NullPointerException.
        titleView.setText(title);
        // If "value" is missing, string concatenation appends the text "null" after the style
        // block.
        initWebViewContent(CSS_STYLE + CSS_Content);
    }

    private void initWebViewContent(String content) {
        WebChromeClient wvcc = new WebChromeClient();
        WebSettings wSet = webview_intro.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setUseWideViewPort(true);//关键点
        wSet.setAllowFileAccess(true); // 允许访问文件
        wSet.setSupportZoom(true); // 支持缩放
        wSet.setLoadWithOverviewMode(true);
        wSet.setDatabaseEnabled(true);
        wSet.setDomStorageEnabled(true);
        //自适应屏幕
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        /**  将字体放大 */
        wSet.setTextZoom(200);
        webview_intro.setBackgroundColor(Color.parseColor("#FF1A1A1A"));
        webview_intro.setWebChromeClient(wvcc);
        // Only the exact lowercase spelling background-color:#ffffff is replaced; #FFFFFF, or a
        // space after the colon, keeps its white background.
        CSS_Content=content.replaceAll("background-color:#ffffff","background-color:#1A1A1A");
        webview_intro.loadDataWithBaseURL(null, CSS_Content,"text/html", "UTF-8", null);
        webview_intro.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after the load and relies on JavaScript being enabled above; it sets the
                // body color, so text without its own color turns white.
                view.loadUrl("javascript:document.body.style.setProperty(\"color\", \"white\");");
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(webview_intro != null) {
            // Replaces the page before the reference is dropped, so the loaded HTML and media are
            // no longer held in the view.
            webview_intro.loadUrl("about:blank");
            webview_intro = null;
        }
    }


    @Override
    protected void setActivityTitle(TitleView titleview) {
        titleView=titleview.getActivityTitleView();
    }
}
