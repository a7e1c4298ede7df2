/*
 * Reads the whole file into memory and returns its bytes as one line of Base64; a file that cannot
 * be opened throws the declared IOException.
 */
package com.sylarix.bodaxinyuan.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileBase64 {

    /**
     * 文件内容的Base64（不换行，可直接放进JS字符串）
     */
    public static String fileToBase64(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AppUtil.copyStream(new FileInputStream(file), out);
        return EncodeUtils.base64Encode(out.toByteArray());
    }
}
