/*
 * Stores and reads the user id in a private shared-preferences file; every call looks the file up
 * again through the given context.
 */
package com.calrovia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The scale SDK's own small preferences file. */
public class PreferencesUtils {
    private static final String NAME = "calrovia_preferences";
    private static final String KEY_USER_ID = "user_id";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putUserId(Context context, String userId) {
        // apply writes to disk in the background, but a getUserId right after it already sees the
        // new value in memory.
        preferences(context).edit().putString(KEY_USER_ID, userId).apply();
    }

    public static String getUserId(Context context, String defaultValue) {
        // defaultValue is returned when no id has been stored.
        return preferences(context).getString(KEY_USER_ID, defaultValue);
    }
}
