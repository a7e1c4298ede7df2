/*
 * Converts to and from hex and Base64: hex output is lower case, hex input accepts either case,
 * and Base64 output has no line breaks.
 */
package com.sylarix.bodaxinyuan.utils;

import android.util.Base64;

public class EncodeUtils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static char[] hexEncode(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask after the shift drops the sign bits: byte -1 (0xff) shifts to -1 and masks
            // to 15, which gives "ff".
            out[i * 2] = HEX_DIGITS[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX_DIGITS[data[i] & 0x0f];
        }
        return out;
    }

    public static byte[] hexDecode(String hex) {
        // An odd length or any non-hex character throws IllegalArgumentException; for example,
        // "0A" decodes to one byte of value 10.
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not hex: " + hex);
            }
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] base64Decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
