/*
 * Wraps JCA RSA operations. It generates key pairs, encrypts and decrypts strings with hex-encoded
 * ciphertext, and converts keys to and from Base64 text. A string from getPublicKey(PublicKey) or
 * getPrivateKey(PrivateKey) can be read back by the String overload of the same name, as X.509 and
 * PKCS#8 encodings respectively. Every method that catches exceptions prints the stack trace and
 * returns null, so callers must check for null. The cipher uses the provider's default mode and
 * padding for the bare "RSA" name.
 */
package com.sylarix.bodaxinyuan.utils;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

@Deprecated
public class RSAUtil {

    private static final String RSA = "RSA";

    /**
     * 生成密钥对
     */
    public static KeyPair getRSAKeyPair() {
        try {
            KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(RSA);
            // Fixed 2048-bit modulus; the overload below takes the size from the caller.
            keyPairGen.initialize(2048);
            return keyPairGen.genKeyPair();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 生成密钥对
     */
    public static KeyPair getRSAKeyPair(int length) {
        try {
            KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(RSA);
            // An unsupported size throws InvalidParameterException, which this catch does not
            // handle, so it reaches the caller.
            keyPairGen.initialize(length);
            return keyPairGen.genKeyPair();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 加密字符串
     */
    public static String encryptData(String source, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(RSA);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // getBytes uses the platform default charset, and decryptData rebuilds the text with
            // the default charset too, so both sides must share it. RSA encrypts one block, so
            // input longer than the key and padding allow makes doFinal throw, and null is
            // returned.
            return String.valueOf(EncodeUtils.hexEncode(cipher.doFinal(source.getBytes())));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解密字符串
     */
    public static String decryptData(String target, PrivateKey privateKey) {
        try {
            Cipher cipher = Cipher.getInstance(RSA);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // The input must be the hex text produced by encryptData; bad hex or a mismatched key
            // ends in null.
            return new String(cipher.doFinal(EncodeUtils.hexDecode(target)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取公钥
     *
     * @param key 公钥
     */
    public static PublicKey getPublicKey(String key) {
        try {
            byte[] buffer = EncodeUtils.base64Decode(key);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            return keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Inverse of getPublicKey(String): the X.509 bytes from getEncoded become Base64 text.
     */
    public static String getPublicKey(PublicKey key) {
        return EncodeUtils.base64Encode(key.getEncoded());
    }

    /**
     * 获取私钥
     *
     * @param key 私钥
     */
    public static PrivateKey getPrivateKey(String key) {
        try {
            byte[] buffer = EncodeUtils.base64Decode(key);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            return keyFactory.generatePrivate(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Inverse of getPrivateKey(String): the PKCS#8 bytes become Base64 text.
     */
    public static String getPrivateKey(PrivateKey key) {
        return EncodeUtils.base64Encode(key.getEncoded());
    }
}
