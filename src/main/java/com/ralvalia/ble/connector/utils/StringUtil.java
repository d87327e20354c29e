package com.ralvalia.ble.connector.utils;

import java.nio.charset.StandardCharsets;

/**
 * Text helpers for what is sent to the watch and written to logs. Lengths are UTF-8 bytes.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /** For logs: all but the last keep characters are masked with '*'. */
    public static String getHideContent(String content, int keep) {
        if (content == null || content.length() <= keep) {
            return content;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < content.length() - keep; i++) {
            builder.append('*');
        }
        return builder.append(content.substring(content.length() - keep)).toString();
    }

    /** The UTF-8 byte length; 0 for null. */
    public static int getContentByteLen(String content) {
        return content == null ? 0 : content.getBytes(StandardCharsets.UTF_8).length;
    }

    /**
     * Cuts content to at most maxBytes UTF-8 bytes, suffix included, without splitting a
     * character; the suffix is added only when something was cut. Null stays null.
     */
    public static String subStringBytes(String content, int maxBytes, String suffix) {
        if (content == null || getContentByteLen(content) <= maxBytes) {
            return content;
        }
        int limit = maxBytes - getContentByteLen(suffix);
        StringBuilder builder = new StringBuilder();
        int used = 0;
        for (int i = 0; i < content.length(); ) {
            int codePoint = content.codePointAt(i);
            String ch = new String(Character.toChars(codePoint));
            int size = getContentByteLen(ch);
            if (used + size > limit) {
                break;
            }
            builder.append(ch);
            used += size;
            i += Character.charCount(codePoint);
        }
        return builder.append(suffix == null ? "" : suffix).toString();
    }

    /** Drops control characters (line breaks included). Null stays null. */
    public static String removeControlChar(String content) {
        if (content == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            if (!Character.isISOControl(c)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /** "0aff" gives {0x0a, 0xff}; null or an odd length gives an empty array. */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
