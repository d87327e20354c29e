/*
 * Encrypts a string with AES and returns the ciphertext as Base64 without line breaks; encrypt
 * builds the key and IV from UTF-8 text and fixes the mode to CBC with PKCS5 padding.
 */
package com.rm.store.common.other;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RmServerAesUtil {

    public static String encrypt(String key, String iv, String content) {
        return encryptBytes(key.getBytes(StandardCharsets.UTF_8), iv.getBytes(StandardCharsets.UTF_8), content, "AES/CBC/PKCS5Padding");
    }

    public static String encryptBytes(byte[] key, byte[] iv, String src, String algorithm) {
        String aesResult = null;

        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);
            // Mode 1 is Cipher.ENCRYPT_MODE. AES needs a 16-, 24- or 32-byte key and CBC a 16-byte
            // IV; other lengths, a bad algorithm name or a null argument end in the empty catch,
            // and the method returns null.
            cipher.init(1, new SecretKeySpec(key, "AES"), paramSpec);
            byte[] aesCode = cipher.doFinal(src.getBytes(StandardCharsets.UTF_8));
            aesResult = Base64.encodeToString(aesCode, Base64.NO_WRAP);
        } catch (Exception e) {
        }

        return aesResult;
    }

}
