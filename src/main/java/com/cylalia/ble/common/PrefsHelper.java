package com.cylalia.ble.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of the SDK's small preference stores: each subclass opens its own named preferences file
 * in initPrefs and keeps string values there.
 */
public abstract class PrefsHelper {

    private SharedPreferences preferences;

    public abstract void initPrefs(Context context);

    protected void init(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    protected void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
