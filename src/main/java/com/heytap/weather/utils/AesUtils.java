/*
 * Encrypts a string with AES in CTR mode under a fresh random 256-bit key, then packs the
 * ciphertext, IV and key into one string.
 */
package com.heytap.weather.utils;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    public static byte[] generateAesKey(int keySize) throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(keySize);
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * Returns "<ciphertext>%IV1%<iv>%AESK1%<key>", each part encoded by Base64Util, so a reader
     * splits on the markers to recover all three.
     */
    public static String encrypt(String data) throws Exception {
        byte[] aesKey = AesUtils.generateAesKey(256);
        String base64AesKey = Base64Util.getEncoder().encodeToString(aesKey);
        return AesUtils.encryptWithKey(data, base64AesKey) + "%AESK1%" + base64AesKey;
    }

    public static String encryptWithKey(String data, String secKey) throws Exception {
        try {
            SecretKeySpec aesKey = new SecretKeySpec(Base64Util.getDecoder().decode(secKey), "AES");
            // CTR with no padding makes the ciphertext as long as the input bytes; init is given
            // no IV, so the provider picks one, which getIV reads back.
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey);
            byte[] iv = cipher.getIV();
            String base64Iv = Base64Util.getEncoder().encodeToString(iv);
            byte[] encrypt = cipher.doFinal(data.getBytes());
            return Base64Util.getEncoder().encodeToString(encrypt) + "%IV1%" + base64Iv;
        } catch (Exception e) {
            // Any failure, such as a key of invalid length, is rethrown wrapped in a plain
            // Exception.
            throw new Exception(e);
        }
    }
}
