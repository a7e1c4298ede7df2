/*
 * Static helpers for the app's own package data, its external files folder, checks of Chinese
 * mobile and ID card numbers, and stream copying. The version getters share getPackageInfo, which
 * turns the checked lookup failure into an unchecked exception.
 */
package com.sylarix.bodaxinyuan.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

public class AppUtil {

    /**
     * Eleven digits: 1, then 3 to 9, then nine more, so 13800138000 matches and 12800138000 does
     * not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Checks the shape only, 17 digits followed by a digit or X; the checksum is tested in
     * isRealIDCard.
     */
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
    //身份证前17位的加权因子和校验码
    private static final int[] ID_WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11 to give the expected last character.
     */
    private static final String ID_CHECK = "10X98765432";

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package is not expected to fail, so the checked exception
            // is wrapped instead of being declared.
            throw new IllegalStateException(e);
        }
    }

    public static int getAppVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getAppVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * 应用名称（桌面显示的名称）
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 应用文件目录，以分隔符结尾
     */
    public static String getAppDir(Context context) throws IOException {
        // Null when shared storage is unavailable.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            throw new IOException("external files dir unavailable");
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 大陆手机号
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 18位身份证号，校验最后一位校验码
     */
    public static boolean isRealIDCard(String idCard) {
        if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern has already made the first 17 characters digits, so subtracting '0'
            // gives 0 to 9.
            sum += (idCard.charAt(i) - '0') * ID_WEIGHT[i];
        }
        // Example: a weighted sum of 134 gives 134 % 11 = 2, so the last character must be X; a
        // lowercase x is accepted through toUpperCase.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK.charAt(sum % 11);
    }

    public static void copyFile(InputStream in, File dest) throws IOException {
        // The output stream opened here is closed by copyStream, along with the input.
        copyStream(in, new FileOutputStream(dest));
    }

    /**
     * Copies in 8 KB blocks until read returns -1, then closes the output and then the input, on
     * success or failure, so callers must not reuse either stream.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            out.close();
            in.close();
        }
    }
}
