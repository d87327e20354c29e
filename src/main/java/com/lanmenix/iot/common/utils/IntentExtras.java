package com.lanmenix.iot.common.utils;

import android.content.Intent;

/**
 * Reads of intent extras that never throw: a null intent, a missing extra or one that can't be
 * unparcelled (for example, sent by another app) gives the default or null.
 */
public final class IntentExtras {

    private IntentExtras() {
    }

    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getIntExtra(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static int getInt(Intent intent, String key, int defaultValue) {
        return getIntExtra(intent, key, defaultValue);
    }

    public static long getLongExtra(Intent intent, String key, long defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getLongExtra(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getBooleanExtra(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(Intent intent, String key, boolean defaultValue) {
        return getBooleanExtra(intent, key, defaultValue);
    }

    public static boolean[] getBooleanArrayExtra(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getBooleanArrayExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getString(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getStringExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getStringExtra(Intent intent, String key) {
        return getString(intent, key);
    }

    /** Any extra, as the type the caller expects. */
    @SuppressWarnings({"unchecked", "deprecation"})
    public static <T> T getExtra(Intent intent, String key) {
        try {
            return intent == null || intent.getExtras() == null ? null : (T) intent.getExtras().get(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T getObjectExtra(Intent intent, String key) {
        return getExtra(intent, key);
    }

    public static <T> T getSerializable(Intent intent, String key) {
        return getExtra(intent, key);
    }

    public static <T> T getSerializableExtra(Intent intent, String key) {
        return getExtra(intent, key);
    }

    public static <T> T getParcelableExtra(Intent intent, String key) {
        return getExtra(intent, key);
    }
}
