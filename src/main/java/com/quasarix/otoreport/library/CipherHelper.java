package com.quasarix.otoreport.library;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the texts that the server sends encrypted: Base64 of a 16-byte IV followed by
 * AES/CBC/PKCS5 cipher text, under the SHA-256 of the key ("" means the app's own key).
 */
public class CipherHelper {
    private static final String APP_KEY = "payment-app-key";

    public byte[] decrypt(String data, String key) throws Exception {
        byte[] raw = Base64.decode(data, Base64.NO_WRAP);
        byte[] secret = MessageDigest.getInstance("SHA-256")
                .digest((key == null || key.isEmpty() ? APP_KEY : key).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret, "AES"),
                new IvParameterSpec(Arrays.copyOfRange(raw, 0, 16)));
        return cipher.doFinal(raw, 16, raw.length - 16);
    }
}
