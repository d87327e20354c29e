package com.platform.usercenter.tools.datastructure;

public final class StringUtil {

    private StringUtil() {
    }

    /** True for null and for the empty string. */
    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }
}
