// Stand-in for the Tuya SDK (not served by any registry): called members only.
package com.tuya.smart.android.common.utils;

/** Hands on to java.util.Base64. */
public final class Base64 {
    private Base64() {
    }

    public static byte[] encodeBase64(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }
}
