/*
 * Encrypts a string with ECIES under a fixed EC public key, using the Bouncy Castle provider, and
 * returns the result as Base64 without line breaks. The key is parsed once from an embedded Base64
 * string and cached. encrypt returns null when parsing or encryption fails, after printing the
 * stack trace.
 */
package com.lanmenix.iot.common.utils.security;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.ECPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * ECC 加解密工具类
 *
 */
public class ECCUtils {
    /**
     * 使用ECC公钥加密数据
     */
    static String encrypt(String aesKeyValue) {
        try {
            // A null key means parsing failed; the cache stays null, so the next call parses
            // again.
            ECPublicKey pub = getPublicKey();
            if (pub == null) {
                return null;
            }
            return encryptToBase64(pub, aesKeyValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密
     */
    private static String encryptToBase64(ECPublicKey pubKey, String data) throws Exception {
        return Base64.encodeToString(encryptBytes(pubKey, data.getBytes()), Base64.NO_WRAP);
    }

    /**
     * 加密
     */
    private static byte[] encryptBytes(ECPublicKey pubKey, byte[] data) throws Exception {
        // A new BouncyCastleProvider instance is passed on each call, so the provider need not be
        // registered globally.
        Cipher cipher = Cipher.getInstance("ECIES", new BouncyCastleProvider());
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        return cipher.doFinal(data);
    }

    private static volatile ECPublicKey cachedPublicKey;

    /**
     * 获取pub
     */
    private static ECPublicKey getPublicKey() {
        if (cachedPublicKey == null) {
            synchronized (ECCUtils.class) {
                if (cachedPublicKey == null) {
                    try {
                        cachedPublicKey = parsePublicKey("MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEybZKYxj9SvlAjwLylCX518ed8VFZjX6N7LYiLQlQzJyQeVWGeXFhmsD05fbYtGATO1wm5CT1DU6HYQIiSEYFPQ==");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return cachedPublicKey;
    }

    /**
     * 获取pubkey
     */
    private static ECPublicKey parsePublicKey(String publicKey) throws Exception {
        // The string is decoded from Base64 and read as an X.509 SubjectPublicKeyInfo, the format
        // X509EncodedKeySpec expects, by an EC KeyFactory.
        byte[] keyBytes = Base64.decode(publicKey, Base64.NO_WRAP);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("EC", new BouncyCastleProvider());

        return (ECPublicKey) keyFactory.generatePublic(keySpec);
    }
}
