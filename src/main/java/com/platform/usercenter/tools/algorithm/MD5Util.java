/*
 * Hashes bytes, or UTF-8 text through md5Hex, with MD5.
 */
package com.platform.usercenter.tools.algorithm;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Util {

    private MD5Util() {
    }

    /** The MD5 of data as 32 lower-case hex digits. */
    public static String getMD5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // High nibble first, then low; e.g. byte 0x3c gives "3c".
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 must exist on every Java platform, so this is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String md5Hex(String text) {
        // Null text hashes the same as "".
        return getMD5((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
    }
}
