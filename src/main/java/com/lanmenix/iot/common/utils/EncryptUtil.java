package com.lanmenix.iot.common.utils;

import com.lanmenix.iot.common.security.Sha256;

/**
 * One-way digests for local file names (head photos): the SHA-256 of the text as lower-case hex,
 * so a user id or URL never shows in a path. Callers use three names for it.
 */
public final class EncryptUtil {

    private EncryptUtil() {
    }

    public static String encrypt(String text) {
        return Sha256.hash(text);
    }

    public static String hash(String text) {
        return encrypt(text);
    }

    public static String stringToSHA(String text) {
        return encrypt(text);
    }
}
