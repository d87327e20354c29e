package com.ralvalia.ble.common.stack;

import android.util.Base64;

/**
 * Base64 text of tokens and keys, without line breaks. A missing token (null) stays null.
 */
public final class Base64Coder {
    private Base64Coder() {
    }

    public static String encode(byte[] bytes) {
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return text == null ? null : Base64.decode(text, Base64.NO_WRAP);
    }
}
