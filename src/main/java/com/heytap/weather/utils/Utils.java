/*
 * Small helpers: a null-or-empty test, host selection with a system-property override, and SHA-256
 * of a string's UTF-8 bytes rendered as lowercase hex.
 */
package com.heytap.weather.utils;

import com.heytap.weather.Hosts;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

    public static boolean isEmpty(String content) {
        return null == content || "".equals(content);
    }

    public static String getHost(Boolean dev, String url) {
        // The "weather.host" setting points the client at another server, such as one on this machine.
        String host = System.getProperty("weather.host");
        // The property wins whenever it is set, even to an empty string; only when it is absent
        // does Hosts.getHostByRegion decide from dev and url.
        return host != null ? host : Hosts.getHostByRegion(dev, url);
    }

    /**
     * The result is always 64 lowercase hex characters, since SHA-256 yields 32 bytes.
     */
    public static String sha256Hex(String content) {
        return bytesToHex(sha256Bytes(content));
    }

    public static String bytesToHex(final byte[] data) {
        return new String(toHexLowerChars(data));
    }

    public static char[] toHexLowerChars(byte[] data) {
        return toHexChars(data, true);
    }

    private static char[] toHexChars(byte[] data, boolean isToLowerCase) {
        return encodeHex(data, isToLowerCase ? Utils.hexLowerDigits : Utils.hexUpperDigits);
    }

    private static char[] encodeHex(final byte[] data, final char[] hexDigits) {
        final int l = data.length;
        // Two output characters per input byte, so l << 1 equals 2 * l.
        final char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // Masking before the shift keeps the index within 0 to 15 despite byte sign extension.
            // For byte 0xAB (-85), (0xF0 & -85) >>> 4 is 10, giving 'a', and 0x0F & -85 is 11,
            // giving 'b'.
            out[j++] = hexDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = hexDigits[0x0F & data[i]];
        }

        return out;
    }

    public static byte[] sha256Bytes(String content) {
        return digest2(utf8Bytes(content));
    }

    public static byte[] utf8Bytes(String content) {
        return toBytes(content, Charset.forName("UTF-8"));
    }

    private static byte[] toBytes(String content, Charset charset) {
        // A null string gives null here, not an empty array.
        return null == content ? null : content.getBytes(charset);
    }

    private static byte[] digest2(byte[] in) {
        return sha256Digest().digest(in);
    }

    private static MessageDigest sha256Digest() {
        return getMessageDigest("SHA-256");
    }

    private static MessageDigest getMessageDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // The checked exception becomes an unchecked one, so callers such as sha256Hex need no
            // throws clause.
            throw new IllegalArgumentException(e);
        }
    }

    private static final char[] hexLowerDigits = new char[]{'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static final char[] hexUpperDigits = new char[]{'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
}
