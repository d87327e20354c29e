/*
 * Computes MD5 digests and turns them into lowercase hex. A string is converted to bytes, hashed
 * with MessageDigest, and each byte of the digest becomes two hex characters. Null or empty input
 * gives null at every step instead of a digest. The DES, DESede and AES transform names are public
 * static strings.
 */
package com.rm.base.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class EncryptUtils {

    public static String desTransform = "DES/ECB/PKCS5Padding";
    public static String desedeTransform = "DESede/ECB/PKCS5Padding";
    public static String aesTransform = "AES/ECB/PKCS5Padding";

    private EncryptUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }


    /**采用MD5加密
     * @param str
     * @return
     */
    public static String encryptToMd5Hex(String str) {
        // getBytes uses the platform default charset, which is UTF-8 on Android, so non-ASCII text
        // is hashed in that encoding.
        return bytesToMd5Hex(str.getBytes());

    }


    /**采用MD5加密
     * @param bytes
     * @return
     */
    public static String bytesToMd5Hex(byte[] bytes) {
        return bytesToHex(md5Digest(bytes));
    }


    /**采用MD5加密
     * @param bytes
     * @return
     */
    public static byte[] md5Digest(byte[] bytes) {
        return digestBytes(bytes, "MD5");
    }




    private static byte[] digestBytes(final byte[] data, final String algorithm) {
        // Null or zero-length data returns null here, and bytesToHex then passes that null on.
        if (data == null || data.length <= 0) return null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(data);
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     *
     * bytes转换为hex16进制字符串
     * @param bytes
     * @return
     */
    private static String bytesToHex(final byte[] bytes) {
        if (bytes == null) return null;
        int len = bytes.length;
        if (len <= 0) return null;
        // The output has two characters per byte, so a 16-byte MD5 digest gives 32 characters.
        char[] ret = new char[len << 1];
        for (int i = 0, j = 0; i < len; i++) {
            // Example: byte 0xA7 is -89 and widens to int 0xFFFFFFA7. Shifting right by 4 gives
            // 0x0FFFFFFA, and masking with 0x0f leaves 0xA, which is 'a'. The low nibble is 7,
            // which is '7', so the byte becomes "a7".
            ret[j++] = hexDigits[bytes[i] >>> 4 & 0x0f];//无符号向右移4位取16进制
            ret[j++] = hexDigits[bytes[i] & 0x0f];//取低4位 取16进制
        }
        return new String(ret);
    }

    /**
     * Hex字符数组
     */
    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
}
