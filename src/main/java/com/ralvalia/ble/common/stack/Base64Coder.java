package com.ralvalia.ble.common.stack;

import android.util.Base64;

/**
 * Base64 text of tokens and keys, without line breaks.
 */
public final class Base64Coder {
    private Base64Coder() {
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
