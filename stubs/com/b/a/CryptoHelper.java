// Stand-in for the CryptoHelper of an outside crypto library (imported under the decompiled package
// com.b.a), which no registry here serves. encrypt() does AES/CBC/PKCS5Padding with a key made from
// the SHA-256 of the password and a zero IV, and gives Base64 text without line breaks.
package com.b.a;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoHelper {

    private CryptoHelper() {
    }

    public static String encrypt(String password, String message) throws GeneralSecurityException {
        if (password == null || message == null) {
            throw new GeneralSecurityException("password and message are required");
        }
        byte[] key = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        byte[] encrypted = cipher.doFinal(message.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
