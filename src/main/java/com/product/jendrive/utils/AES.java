/*
 * Decrypts Base64 messages whose first 16 bytes are the CBC IV and whose remaining bytes are the
 * AES cipher text, under a key made by hashing the key text.
 */
package com.product.jendrive.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a 256-bit key taken as the SHA-256 of the given key text.
 * The message is Base64 of (16-byte IV followed by the cipher text).
 */
public class AES {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * SHA-256 always gives 32 bytes, so key text of any length yields an AES-256 key.
     */
    private static SecretKeySpec keyOf(String key) throws GeneralSecurityException {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF8));
        return new SecretKeySpec(hash, "AES");
    }

    public static String decrypt(String message, String key) throws GeneralSecurityException {
        byte[] all;
        try {
            all = Base64.decode(message, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("not Base64", e);
        }
        // 32 bytes is the minimum: 16 of IV plus one 16-byte padded block; a 48-byte message gives
        // IV bytes 0–15 and 32 cipher bytes from offset 16.
        if (all.length < 32) {
            throw new GeneralSecurityException("message too short");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyOf(key), new IvParameterSpec(Arrays.copyOfRange(all, 0, 16)));
        // A wrong key or corrupted data usually fails the padding check here with a
        // GeneralSecurityException subtype; the plain bytes are read as UTF-8.
        return new String(cipher.doFinal(all, 16, all.length - 16), UTF8);
    }
}
