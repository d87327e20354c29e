package com.lanmenix.iot.common.share.utils;

import android.text.TextUtils;

public final class SocialUtil {

    private SocialUtil() {
    }

    /** True when any of the values is null or empty, e.g. a platform key that is not set. */
    public static boolean hasEmpty(String[] values) {
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmpty(String[] values) {
        return hasEmpty(values);
    }
}
