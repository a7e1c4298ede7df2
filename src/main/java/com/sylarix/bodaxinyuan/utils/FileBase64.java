package com.sylarix.bodaxinyuan.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileBase64 {

    /**
     * 文件内容的Base64（不换行，可直接放进JS字符串）
     */
    public static String fileToBase64(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return EncodeUtils.base64Encode(out.toByteArray());
        } finally {
            in.close();
        }
    }
}
