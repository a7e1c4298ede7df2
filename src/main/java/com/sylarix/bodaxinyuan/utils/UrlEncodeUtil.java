/*
 * Walks the string one code point at a time, so a surrogate pair is encoded as one character: an
 * emoji becomes four %XX groups and a Chinese character becomes three.
 */
package com.sylarix.bodaxinyuan.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlEncodeUtil {

    /**
     * 把地址中的中文等非ASCII字符按UTF-8编码，地址里的其它字符（/?&=#%等）不变
     */
    public static String encodeUrl2U8(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); ) {
            int cp = url.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            if (cp > 0x7f) {
                try {
                    sb.append(URLEncoder.encode(ch, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    sb.append(ch);
                }
            } else {
                sb.append(ch);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }
}
