/*
 * Encrypts and decrypts strings with AES-CBC, using a key made from a text key. Each call builds
 * its own Cipher, so calls share no cipher state, and any failure is printed and returned as null.
 */
package com.sylarix.bodaxinyuan.utils.encrypt;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding。密钥取key的UTF-8字节，不足16字节补0、超过截取前16字节；
 * 密文为Base64（不换行），放进链接前需URLEncode。
 */
public class AesUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final byte[] IV = "sylarix-bdxy-iv0".getBytes(UTF_8);

    private static Cipher getCipher(int mode, String key) throws Exception {
        // Arrays.copyOf does the padding and cutting: a 3-byte key gets 13 zero bytes appended,
        // and a 20-byte key loses its last 4, so keys with the same first 16 bytes act the same.
        SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF_8), 16), "AES");
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, keySpec, new IvParameterSpec(IV));
        return cipher;
    }

    /**
     * 加密，失败返回null
     */
    public static String encrypt(String key, String content) {
        try {
            byte[] result = getCipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes(UTF_8));
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解密，失败返回null
     */
    public static String decrypt(String key, String content) {
        try {
            // Decodes with NO_WRAP to match encrypt; a wrong key or altered text either fails the
            // padding check and returns null, or gives wrong text.
            byte[] result = getCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(content, Base64.NO_WRAP));
            return new String(result, UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
