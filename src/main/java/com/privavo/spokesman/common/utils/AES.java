package com.privavo.spokesman.common.utils;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密: AES/ECB/PKCS5Padding. The key is the UTF-8 bytes of the given text, zero-padded to
 * the next AES key length (16, 24 or 32 bytes; longer keys are cut at 32). The result is the
 * cipher text in Base64 (standard alphabet, padded, one line).
 */
public class AES {

    public static String encrypt(String content, String key) throws Exception {
        byte[] keyBytes = key.getBytes("UTF-8");
        int length = keyBytes.length <= 16 ? 16 : keyBytes.length <= 24 ? 24 : 32;
        SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(keyBytes, length), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
