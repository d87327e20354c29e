/*
 * A lazy singleton over one private preferences file; Utils.getApp() must return the Application
 * before the first getInstance, because the constructor opens the file.
 */
package com.rm.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences of the store's base library ("rm_base_sp").
 */
public final class SPUtils {
    /**
     * It is volatile for the double-checked creation in getInstance.
     */
    private static volatile SPUtils instance;
    private final SharedPreferences sp;

    private SPUtils() {
        sp = Utils.getApp().getSharedPreferences("rm_base_sp", Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        if (instance == null) {
            synchronized (SPUtils.class) {
                if (instance == null) {
                    instance = new SPUtils();
                }
            }
        }
        return instance;
    }

    public void put(String key, String value) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // read right after the put already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        // Resolves to put(String, String); putLong likewise picks the long overload.
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }
}
