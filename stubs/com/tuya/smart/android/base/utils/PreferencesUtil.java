// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.android.base.utils;

import java.util.HashMap;
import java.util.Map;

/** SDK settings, kept in memory. */
public final class PreferencesUtil {
    private static final Map<String, Object> VALUES = new HashMap<>();

    private PreferencesUtil() {
    }

    public static synchronized void set(String key, boolean value) {
        VALUES.put(key, value);
    }

    public static synchronized boolean getBoolean(String key) {
        return Boolean.TRUE.equals(VALUES.get(key));
    }
}
