/*
 * Hashes the UTF-8 bytes of the text with the platform MessageDigest.
 */
package com.lanmenix.iot.common.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** SHA-256 of a string, as lower-case hex; null stays null. */
public final class Sha256 {

    private Sha256() {
    }

    public static String hash(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The & 0xff turns the signed byte into 0..255, so -1 prints as "ff". %02x pads
                // small values, so 10 prints as "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this exception only wraps a broken
            // runtime.
            throw new IllegalStateException(e);
        }
    }
}
