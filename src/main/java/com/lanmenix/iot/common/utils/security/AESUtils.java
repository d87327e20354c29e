/*
 * Encrypts and decrypts strings with AES-GCM, either with a hex key string supplied by the caller
 * or with a device-local key. On SDK M and above the local key comes from AndroidKeyStore under
 * KEY_ALIAS and is created there on first use. Below M it comes from AESKeyForBlowApi23, and in
 * both cases it is cached once found. Both paths write the same blob: one byte of IV length, the
 * IV, then the ciphertext with its tag. The caller-key path returns it as uppercase hex and the
 * local path as Base64. Each non-private method logs failures and returns null instead of
 * throwing.
 */
package com.lanmenix.iot.common.utils.security;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.lanmenix.iot.common.log.LogUtil;

import java.nio.ByteBuffer;
import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密工具类
 *
 */
class AESUtils {
    private static final String TAG = AESUtils.class.getSimpleName();
    /**
     * Holds the device-local key once found; it stays null while lookups fail, so later calls
     * retry.
     */
    private static volatile Key cachedKey;

    /**
     * 生成一个AES256随机Key
     */
    static String generateAesKeyHex() {
        // A 256-bit KeyGenerator gives 32 bytes, which bytesToHex turns into 64 uppercase hex
        // characters.
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance("AES");
            keyGen.init(256);
            return SecurityUtils.bytesToHex(keyGen.generateKey().getEncoded());
        } catch (Exception e) {
            LogUtil.writeErrorFile(TAG, "generateAESKey error --> " + e.getMessage());
            return null;
        }
    }

    static String encryptWithKey(String aesKeyValue, String data) {
        try {
            // data.getBytes uses the platform default charset, which new String in decryptWithKey
            // matches.
            return SecurityUtils.bytesToHex(encryptBytes(data.getBytes(), aesKeyValue));
        } catch (Exception e) {
            LogUtil.writeErrorFile(TAG, "encrypt data error: " + e.getMessage());
            return null;
        }
    }

    static String decryptWithKey(String aesKeyValue, String encryptData) {
        try {
            return new String(decryptBytes(SecurityUtils.hexToBytes(encryptData), aesKeyValue));
        } catch (Exception e) {
            LogUtil.writeErrorFile(TAG, "decrypt data error: " + e.getMessage());
            return null;
        }
    }

    static String encryptWithKeyStore(String sensitiveData) {
        Key key = getLocalKey();
        if (key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // No IV is passed to init, so the cipher picks a random one that must be read back
            // here and stored with the ciphertext.
            byte[] iv = cipher.getIV();
            byte[] encryptData = cipher.doFinal(sensitiveData.getBytes());
            // With a 12-byte IV and the 5-byte text "hello", doFinal gives 5 + 16 tag bytes, so
            // the buffer holds 1 + 12 + 21 = 34 bytes before Base64; a null IV makes the method
            // return null.
            if (iv != null) {
                // 格式: IV 长度(1字节) + IV + 密文
                ByteBuffer bbf = ByteBuffer.allocate(1 + iv.length + encryptData.length);
                bbf.put((byte) iv.length);
                bbf.put(iv);
                bbf.put(encryptData);
                return Base64.encodeToString(bbf.array(), Base64.NO_WRAP);
            }
        } catch (Exception e) {
            LogUtil.writeErrorFile(TAG, "encrypt data error: " + e.getMessage());
        }
        return null;
    }

    static String decryptWithKeyStore(String encryptData) {
        Key key = getLocalKey();
        if (key == null) {
            return null;
        }
        try {
            byte[] encryptDataBase64 = Base64.decode(encryptData, Base64.NO_WRAP);
            ByteBuffer bbf = ByteBuffer.wrap(encryptDataBase64);
            // The first byte sizes the IV array, and every remaining byte is ciphertext plus tag;
            // the 128-bit tag length must equal the one used when encrypting.
            int ivLength = bbf.get();
            byte[] iv = new byte[ivLength];
            bbf.get(iv);
            byte[] message = new byte[bbf.remaining()];
            bbf.get(message);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] decryptData = cipher.doFinal(message);
            return new String(decryptData);
        } catch (Exception e) {
            LogUtil.writeErrorFile(TAG, "decrypt data error: " + e.getMessage());
            return null;
        }
    }

    private static Key getLocalKey() {
        if (cachedKey == null) {
            synchronized (AESUtils.class) {
                if (cachedKey == null) {
                    // SDK M and above use a key held in AndroidKeyStore; lower versions take the
                    // key from AESKeyForBlowApi23.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        cachedKey = getOrCreateKeyStoreKey();
                    } else {
                        cachedKey = AESKeyForBlowApi23.getKey();
                    }
                }
            }
        }
        return cachedKey;
    }

    private static final String KEY_ALIAS = "local_key";

    private static Key getOrCreateKeyStoreKey() {
        Key secretKey = loadKeyFromKeyStore();
        return secretKey == null ? generateKeyStoreKey() : secretKey;
    }

    /**
     * If KEY_ALIAS is absent, getEntry returns null and calling getSecretKey on it throws; the
     * catch turns that into null, so getOrCreateKeyStoreKey generates a key.
     */
    private static Key loadKeyFromKeyStore() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyStore.SecretKeyEntry secret = (KeyStore.SecretKeyEntry) keyStore.getEntry(KEY_ALIAS, null);
            return secret.getSecretKey();
        } catch (Exception e) {
            LogUtil.writeErrorFile(TAG, "tryGetSecretKeyFromKeyStore error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Creates the AES key inside AndroidKeyStore under KEY_ALIAS, limited to GCM with no padding
     * for encrypt and decrypt; generateKey also stores it, so loadKeyFromKeyStore finds it on
     * later runs.
     */
    private static Key generateKeyStoreKey() {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            KeyGenParameterSpec parameterSpec = new KeyGenParameterSpec.Builder(KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build();
            keyGenerator.init(parameterSpec);
            return keyGenerator.generateKey();
        } catch (Exception e) {
            LogUtil.writeErrorFile(TAG, "generateKey error: " + e.getMessage());
            return null;
        }
    }

    private static byte[] encryptBytes(byte[] data, String key) throws Exception {
        // The hex string becomes the raw key bytes, so 64 hex characters give an AES-256 key.
        Key originKey = toSecretKey(SecurityUtils.hexToBytes(key));
        byte[] keyBytes = originKey.getEncoded();
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES/GCM/NoPadding");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        byte[] encryptData = cipher.doFinal(data);
        byte[] iv = cipher.getIV();
        // With an IV, the result uses the same length, IV, ciphertext layout as
        // encryptWithKeyStore.
        if (iv != null) {
            ByteBuffer bbf = ByteBuffer.allocate(iv.length + 1 + encryptData.length);
            bbf.put((byte) iv.length);
            bbf.put(iv);
            bbf.put(encryptData);
            return bbf.array();
        }
        return encryptData;
    }

    private static byte[] decryptBytes(byte[] encryptDataBase64, String key) throws Exception {
        ByteBuffer bbf = ByteBuffer.wrap(encryptDataBase64);
        // Reverses encryptBytes: the length byte sizes the IV array, and all remaining bytes are
        // treated as ciphertext plus tag.
        int ivLength = bbf.get();
        byte[] iv = new byte[ivLength];
        bbf.get(iv);
        byte[] message = new byte[bbf.remaining()];
        bbf.get(message);
        Key originKey = toSecretKey(SecurityUtils.hexToBytes(key));
        byte[] keyBytes = originKey.getEncoded();
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES/GCM/NoPadding");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new GCMParameterSpec(128, iv));
        return cipher.doFinal(message);
    }

    private static Key toSecretKey(byte[] keyBytes) {
        return new SecretKeySpec(keyBytes, "AES/GCM/NoPadding");
    }
}
