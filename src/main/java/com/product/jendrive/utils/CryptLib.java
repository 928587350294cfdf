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
 * AES-256/CBC/PKCS5Padding with a caller-given key and IV. The key text is reduced to 32 bytes
 * with SHA-256, the IV text is taken as its first 16 UTF-8 bytes (zero-padded). Cipher text is Base64.
 */
public class CryptLib {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Cipher cipher;

    public CryptLib() throws GeneralSecurityException {
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    }

    private static SecretKeySpec key(String key) throws GeneralSecurityException {
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF8)), "AES");
    }

    private static IvParameterSpec iv(String iv) {
        return new IvParameterSpec(Arrays.copyOf(iv.getBytes(UTF8), 16));
    }

    public String encryptSimple(String plainText, String key, String iv) throws GeneralSecurityException {
        cipher.init(Cipher.ENCRYPT_MODE, key(key), iv(iv));
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes(UTF8)), Base64.NO_WRAP);
    }

    public String decryptSimple(String cipherText, String key, String iv) throws GeneralSecurityException {
        cipher.init(Cipher.DECRYPT_MODE, key(key), iv(iv));
        return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), UTF8);
    }
}
