package com.platform.usercenter.tools.algorithm;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class Base64Helper {

    private Base64Helper() {
    }

    /** The UTF-8 text that value encodes; "" when value is empty or not Base64. */
    public static String base64Decode(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        try {
            return new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
