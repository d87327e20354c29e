/*
 * Supplies the AES key that AESUtils uses when the SDK is below Build.VERSION_CODES.M. The key is
 * kept in shared preferences as a hex string that is RSA-encrypted under a key pair held in
 * AndroidKeyStore as ALIAS_LOCAL_RSA, then Base64 encoded. getKey first tries loadKeyFromPrefs.
 * When nothing usable is stored, createAndSaveKey makes a fresh AES-256 hex key, saves it through
 * saveAesToPrefs (which creates the RSA pair on first use) and reads it back. Failures are logged
 * and yield null rather than throwing.
 */
package com.lanmenix.iot.common.utils.security;

import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;
import android.util.Base64;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.SPUtils;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

class AESKeyForBlowApi23 {
    /**
     * Null until a key is obtained; a null result is not cached, so each getKey call retries until
     * one succeeds.
     */
    private static volatile Key cachedKey;

    /**
     * AES 秘钥获取的第一顺位是从 SP 文件中读取，如果从 SP 中读不到，就生成一个秘钥再保存到 SP 里
     */
    static Key getKey() {
        // Double-checked locking on the class with a volatile field, so concurrent first calls
        // wait for one load-or-create instead of racing.
        if (cachedKey == null) {
            synchronized (AESKeyForBlowApi23.class) {
                if (cachedKey == null) {
                    Key key = loadKeyFromPrefs();
                    cachedKey = (key == null) ? createAndSaveKey() : key;
                }
            }
        }
        return cachedKey;
    }

    /**
     * Preference key under which the Base64 RSA ciphertext of the hex AES key is stored.
     */
    private static final String KEY_AES = "KEY_AES_BLOW_23";
    private static final String ALIAS_LOCAL_RSA = "alias_local_rsa";

    private static Key loadKeyFromPrefs() {
        try {
            String value = SPUtils.getString(KEY_AES, "");
            if (!TextUtils.isEmpty(value)) {
                KeyStore ks = getKeyStore();
                if (ks == null) {
                    return null;
                }
                // Decryption yields the hex text, and a 64-character hex string becomes 32 key
                // bytes. An empty result makes hexToBytes return null, SecretKeySpec then throws,
                // and the catch returns null.
                byte[] bytes = SecurityUtils.hexToBytes(
                        rsaDecrypt(value, (PrivateKey) ks.getKey(ALIAS_LOCAL_RSA, null)));
                return toAesKey(bytes);
            }
        } catch (Exception e) {
            LogUtil.writeErrorFile("SecurityUtilsForBlowApi23", "tryGetKeyFromSP error: " + e.getMessage());
        }
        return null;
    }

    private static Key createAndSaveKey() {
        String aesString = AESUtils.generateAesKeyHex();
        if (TextUtils.isEmpty(aesString)) {
            return null;
        }
        // Errors while saving are only logged, so the key is read back from preferences and null
        // is returned if it was never persisted.
        saveAesToPrefs(aesString);
        return loadKeyFromPrefs();
    }

    /**
     * Returns null only if the AndroidKeyStore instance can't be obtained; load(null) must run
     * before aliases can be queried.
     */
    private static KeyStore getKeyStore() {
        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
        } catch (Exception e) {
            LogUtil.writeErrorFile("SecurityUtilsForBlowApi23", "getKeyStore: " + e.getMessage());
        }
        return keyStore;
    }

    private static void saveAesToPrefs(String aesString) {
        try {
            KeyStore keyStore = getKeyStore();
            if (keyStore == null) {
                return;
            }
            // The RSA pair is created once; later saves reuse the pair already stored under the
            // alias.
            if (!keyStore.containsAlias(ALIAS_LOCAL_RSA)) {
                generateRsaKey();
            }
            String encryptAes = rsaEncrypt(aesString,
                    keyStore.getCertificate(ALIAS_LOCAL_RSA).getPublicKey());
            SPUtils.putString(KEY_AES, encryptAes);
        } catch (Exception e) {
            LogUtil.writeErrorFile("SecurityUtilsForBlowApi23", "saveAESToSP: " + e.getMessage());
        }
    }

    /**
     * Creates an RSA pair inside AndroidKeyStore with a self-signed certificate valid from now for
     * 100 years; the pair is not returned because callers fetch it again by alias.
     */
    private static void generateRsaKey() {
        try {
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            end.add(Calendar.YEAR, 100);
            KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(LibApp.getContext())
                    .setAlias(ALIAS_LOCAL_RSA)
                    .setSubject(new X500Principal("CN=" + ALIAS_LOCAL_RSA))
                    .setSerialNumber(BigInteger.TEN)
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .build();
            KeyPairGenerator kpg;
            kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            kpg.initialize(spec);
            kpg.generateKeyPair();
        } catch (Exception e) {
            LogUtil.writeErrorFile("SecurityUtilsForBlowApi23", "generate rsa key error: " + e.getMessage());
        }
    }

    /**
     * Encrypts the text's bytes in the platform default charset and returns the ciphertext as
     * Base64 without line breaks, the form stored in preferences; rsaDecrypt reverses both steps.
     */
    private static String rsaEncrypt(String plainText, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] encryptBytes = cipher.doFinal(plainText.getBytes());
        return new String(Base64.encode(encryptBytes, Base64.NO_WRAP));
    }

    private static String rsaDecrypt(String cipherText, PrivateKey privateKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] decryptBytes = cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
        return new String(decryptBytes);
    }

    /**
     * SecretKeySpec does not check the key length, so a wrong-sized array fails only when a cipher
     * is initialised with it.
     */
    private static Key toAesKey(byte[] keyBytes) {
        return new SecretKeySpec(keyBytes, "AES/GCM/NoPadding");
    }
}
