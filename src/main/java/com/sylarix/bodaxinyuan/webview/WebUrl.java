/*
 * Public static string constants with the addresses of the privacy policy pages, the help page and
 * the service agreement page.
 */
package com.sylarix.bodaxinyuan.webview;

public class WebUrl {


    //隐私政策
    public static String YINSIZHENGCE = "https://app.example/fkyy/document/privacyPolicy.html";
    public static String YINSIZHENGCEVIVO = "https://app.example/fkyy/document/privacyVivoPolicy.html";

    //有问题帮助文档
    public static String bangzhuwendang = "https://app.example/fkyy/help.html";


    //服务协议
    public static String FUWUXIEYI = "https://app.example/fkyy/document/userAgreement.html";

}
