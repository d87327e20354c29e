/*
 * Groups security helpers. It checks that an unzip destination stays inside its target directory,
 * and it accepts URLs only for Android asset paths or for https hosts under a listed domain
 * suffix. It forwards AES work to AESUtils. It also keeps one random AES key paired with its
 * ECC-encrypted form: the pair is read from shared preferences or generated, stored back as
 * "aes,ecc", and regenerated once it is older than 30 minutes.
 */
package com.lanmenix.iot.common.utils.security;

import android.text.TextUtils;
import android.util.Pair;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class SecurityUtils {
    private static final String TAG = SecurityUtils.class.getSimpleName();

    private static volatile CachedSecretKey cachedSecret;

    /**
     * Throws unless the canonical destPath is the canonical target path or lies inside it. Canonical form
     * resolves "..". An IOException leaves the path rejected.
     */
    public static void checkUnzipPath(File destPath, String targetUnZipPath) throws SecurityException {
        boolean isLegalPath = false;
        String physicalDestPath = null;
        try {
            physicalDestPath = destPath.getCanonicalPath();
            String fakeRootPath = new File(targetUnZipPath).getCanonicalPath();
            // Appending the separator keeps sibling prefixes out: with target "/data/out",
            // "/data/out/a.txt" passes, while "/data/out2/a" and "/data/out/../x" (canonical
            // "/data/x") fail.
            isLegalPath = physicalDestPath.equals(fakeRootPath)
                    || physicalDestPath.startsWith(fakeRootPath + File.separator);
        } catch (IOException e) {
            LogUtil.writeErrorFile(TAG, "checkUnZipPathSecurity " +
                    targetUnZipPath + " error: " + e.getMessage());
        }

        if (!isLegalPath) {
            throw new SecurityException("Path crossing exception: " + physicalDestPath);
        }
    }

    private static final String[] ALLOWED_DOMAINS = new String[]{
            ".maker-site.example", ".maker-net.example",
            ".office-site.example"
    };

    public static boolean isUrlSafe(String u) {
        if (TextUtils.isEmpty(u)) {
            return false;
        }

        if (isAndroidAssetUrl(u)) {
            return true;
        }

        if (u.startsWith("https://")) {
            try {
                // Spaces become '+' because java.net.URI rejects a raw space; the replaced string
                // is also what gets logged on rejection.
                u = u.replace(" ", "+");
                URI uri = new URI(u);
                String host = uri.getHost();
                for (String domain : ALLOWED_DOMAINS) {
                    // Each suffix starts with a dot, so a subdomain of a listed domain passes, but
                    // neither the bare domain nor a name that merely ends in the same letters
                    // does; a null host fails.
                    if (host != null && host.endsWith(domain)) {
                        return true;
                    }
                }
            } catch (URISyntaxException e) {
                LogUtil.writeErrorFile(TAG, "check domain error --> " + e.getMessage());
            }
        }

        LogUtil.errorAndSave("illegal url --> " + u, LogPath.LOG_DIR);
        return false;
    }

    private static boolean isAndroidAssetUrl(String innerPath) {
        return innerPath.startsWith("file:///android_asset/");
    }

    /**
     * AES 加密原始数据
     */
    public static String encryptLocal(String sensitiveData) {
        return AESUtils.encryptWithKeyStore(sensitiveData);
    }

    /**
     * AES 解密数据并获取明文
     */
    public static String decryptLocal(String encryptData) {
        return AESUtils.decryptWithKeyStore(encryptData);
    }

    /**
     * 加密
     */
    public static String encrypt(String key, String data) {
        return AESUtils.encryptWithKey(key, data);
    }

    /**
     * 解密
     */
    public static String decrypt(String key, String encryptData) {
        return AESUtils.decryptWithKey(key, encryptData);
    }

    /**
     * 生成一个随机的AES-Key
     */
    public static String generateAesKey() {
        return AESUtils.generateAesKeyHex();
    }

    /**
     * 返回随机 AES-Key 及其 ECC 加密后的值
     */
    public static Pair<String, String> getRandomKeyPair() {
        return getCachedSecret().getPair();
    }

    public static void refreshRandomKey() {
        getCachedSecret().loadOrGenerate();
    }

    private static CachedSecretKey getCachedSecret() {
        if (cachedSecret == null) {
            synchronized (SecurityUtils.class) {
                if (cachedSecret == null) {
                    cachedSecret = new CachedSecretKey();
                }
            }
        }
        return cachedSecret;
    }

    private static class CachedSecretKey {
        /**
         * Starts at 0, so a pair loaded from preferences counts as stale and the first getPair
         * starts a refresh.
         */
        private volatile long lastUpdated = 0;
        private volatile Pair<String, String> pair = null;
        private volatile boolean refreshing = false;

        /**
         * 30 * 60 * 1000 = 1,800,000 ms, half an hour since the last generateKeys.
         */
        private boolean isFresh() {
            return System.currentTimeMillis() - lastUpdated < 30 * 60 * 1000;
        }

        /**
         * A stale pair is still returned at once; any replacement shows up only in later calls, so
         * successive calls may see different pairs.
         */
        Pair<String, String> getPair() {
            if (pair == null) {
                loadOrGenerate();
            }
            refreshIfStale();
            return pair;
        }

        /**
         * Does nothing once a pair is in memory. A stored value is used only if it splits on the
         * comma into exactly two parts, which works because hex and Base64 text contain no comma;
         * anything else leads to generateKeys.
         */
        synchronized void loadOrGenerate() {
            if (pair != null) {
                return;
            }
            if (SPUtils.contains(LibApp.getContext(), "SP_KEY_RANDOM_KEY", true)) {
                String s = SPUtils.get(LibApp.getContext(), "SP_KEY_RANDOM_KEY", "", true);
                if (!TextUtils.isEmpty(s)) {
                    String[] strings = s.split(",");
                    if (strings.length == 2) {
                        pair = Pair.create(strings[0], strings[1]);
                        return;
                    }
                }
            }
            generateKeys();
        }

        /**
         * Synchronized together with the refreshing flag, so at most one refreshKeys is handed to
         * ThreadUtil.runWithTag until it clears the flag.
         */
        private synchronized void refreshIfStale() {
            if (!isFresh() && !refreshing) {
                refreshing = true;
                ThreadUtil.runWithTag(this::refreshKeys, null);
            }
        }

        private void refreshKeys() {
            generateKeys();
            refreshing = false;
        }

        /**
         * The new pair replaces the cached one and is persisted as "aesHex,eccBase64", which
         * loadOrGenerate reads when a new CachedSecretKey starts.
         */
        private void generateKeys() {
            String mAESKey = AESUtils.generateAesKeyHex();
            String mECCKey = ECCUtils.encrypt(mAESKey);
            lastUpdated = System.currentTimeMillis();
            pair = Pair.create(mAESKey, mECCKey);
            SPUtils.put(LibApp.getContext(), "SP_KEY_RANDOM_KEY",
                    mAESKey + "," + mECCKey, true);
        }
    }

    /**
     * hex字符串转byte数组
     */
    public static byte[] hexToBytes(String hexString) {
        // An empty string returns null and a null string throws; an odd length drops the last
        // character.
        if (hexString.length() < 1) {
            return null;
        }
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i< hexString.length() / 2; i++) {
            // Each character pair is one byte: "1F" gives 1*16+15 = 31, and "FF" gives 255, which
            // the cast stores as -1. A non-hex character throws NumberFormatException.
            int high = Integer.parseInt(hexString.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexString.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    /**
     * byte数组转hex字符串
     * @return hex字符串
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        String temp;
        for (byte aByte : bytes) {
            // Masking with 0xFF reads each byte as 0 to 255, so -1 becomes "ff" and 10 becomes
            // "a", which is padded to "0A"; the output is always two uppercase characters per
            // byte.
            temp = Integer.toHexString(aByte & 0xFF);
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            sb.append(temp.toUpperCase());
        }
        temp = sb.toString();
        sb.setLength(0);
        return temp;
    }
}
