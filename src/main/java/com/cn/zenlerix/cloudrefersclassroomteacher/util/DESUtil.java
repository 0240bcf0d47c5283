/*
 * Both public methods build a fresh Cipher through cipher() and turn any exception into an empty
 * string, so an empty result is the only failure signal.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 与服务器通讯的 DES 加解密：DES/ECB/PKCS5Padding，密钥取 key 的前 8 个字节，密文以 Base64 表示
 */
public class DESUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 加密，返回 Base64 密文
     */
    public static String encode(String key, String text) {
        try {
            // NO_WRAP keeps the Base64 output on one line.
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 解密 Base64 密文，不是密文时返回 ""
     */
    public static String decode(String key, String text) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.DEFAULT)), UTF8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec uses the first 8 bytes of the UTF-8 key and throws for a shorter key, which
        // both callers report as an empty string.
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(UTF8))));
        return cipher;
    }
}
