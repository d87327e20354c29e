package com.lanmenix.iot.common.utils;

/**
 * Short form of SPUtils (the app's multi-process preferences) that older callers use; values
 * come back as the default's type.
 */
public final class SpUtil {

    private SpUtil() {
    }

    public static void put(String key, Object value) {
        SPUtils.put(key, value);
    }

    public static void put(String key, Object value, boolean isAllCrossProcess) {
        SPUtils.put(key, value, isAllCrossProcess);
    }

    public static void putString(String key, String value) {
        SPUtils.put(key, value);
    }

    public static void write(String key, Object value) {
        SPUtils.put(key, value);
    }

    public static <T> T get(String key, T defaultValue) {
        return SPUtils.get(key, defaultValue);
    }

    public static <T> T get(android.content.Context context, String key, T defaultValue) {
        return SPUtils.get(context, key, defaultValue);
    }

    public static <T> T read(String key, T defaultValue) {
        return SPUtils.get(key, defaultValue);
    }

    public static void remove(String key) {
        SPUtils.remove(key);
    }
}
