/*
 * Matches the accept values of a web file chooser against one MIME type.
 */
package com.sylarix.bodaxinyuan.webview;

/**
 * H5文件选择（input type=file）相关
 */
public class WebviewUtil {

    /**
     * accept中是否有mimeType（accept的每项可以是逗号分隔的多个类型；"image/*"匹配任意image/类型）
     */
    public static boolean judgeAcceptType(String[] acceptTypes, String mimeType) {
        if (acceptTypes == null) {
            return false;
        }
        for (String acceptType : acceptTypes) {
            if (acceptType == null) {
                continue;
            }
            for (String type : acceptType.split(",")) {
                type = type.trim().toLowerCase();
                if (type.equals(mimeType)
                        || (mimeType.endsWith("/*") && type.startsWith(mimeType.substring(0, mimeType.length() - 1)))) {
                    return true;
                }
            }
        }
        return false;
    }
}
