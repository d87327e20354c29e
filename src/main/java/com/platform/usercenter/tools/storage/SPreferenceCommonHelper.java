/*
 * Strings and longs in one private preferences file, opened by name on each call.
 */
package com.platform.usercenter.tools.storage;

import android.content.Context;
import android.content.SharedPreferences;

/** The account module's own preferences file. */
public final class SPreferenceCommonHelper {

    private static final String NAME = "usercenter_common_sp";

    private SPreferenceCommonHelper() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setString(Context context, String key, String value) {
        // apply() writes to disk in the background; a later get in this process sees the value at
        // once from memory.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        // Same write path as setString.
        sp(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }
}
