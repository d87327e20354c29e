/*
 * Deprecated int store that reads and writes through the multi-process preferences while draining
 * a second prefs file read by DeprecatedInnerUtils. A write goes to the store and, when that file
 * exists on disk, deletes the same key from it. A read that returns the default checks the file
 * and, if the key is there, copies the value into the store, which by the write rule also deletes
 * it from the file. Whether the file exists is checked once and cached for the process.
 */
package com.lanmenix.iot.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.utils.sp.ISPUtils;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;

import java.io.File;
import java.util.Objects;

/**
 * 请改用{@link SPUtils}
 */
@Deprecated
public abstract class SharePreferenceUtils {

    private static volatile ISPUtils instance;

    public SharePreferenceUtils() {
    }

    /**
     * The cast to Object boxes the int so the generic private put is chosen; without it this
     * overload would call itself.
     */
    public static void put(Context context, String key, int value) {
        put(context, key, (Object)value);
    }

    /**
     * A missing key reads as 0.
     */
    public static int getInt(String key){
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue){
        return get(LibApp.getContext(), key, defaultValue);
    }

    /**
     * Same as getInt(key, defaultValue).
     */
    public static int getInt2(String key, int defaultValue){
        return get(LibApp.getContext(), key, defaultValue);
    }

    private static <T> void put(Context context, String key, T value) {
        MultiProcessSharedPreferences.getInstance(context, null).put(key, value);

        // 兼容旧数据清理
        if (DeprecatedInnerUtils.isNewPrefsFileExists(context)) {
            DeprecatedInnerUtils.remove(context, key);
        }
    }

    private static <T> T get(Context context, String key, T defaultValue) {
        Object o = MultiProcessSharedPreferences
                .getInstance(context, null)
                .get(key, defaultValue, true);

        // 兼容旧数据补全
        if (Objects.equals(o, defaultValue)) {
            if (DeprecatedInnerUtils.isNewPrefsFileExists(context)) {
                if (DeprecatedInnerUtils.contains(context, key)) {
                    o = (T)DeprecatedInnerUtils.getValue(context, key, defaultValue);
                    // Writing through put also deletes the key from the file, so each key moves
                    // across once.
                    put(context, key, o);
                }
            }
        }
        return (T)o;
    }

    private static class DeprecatedInnerUtils {
        /**
         * Null until first checked, then fixed; the file being created or deleted later is not
         * seen.
         */
        private static volatile Boolean newPrefsExists;

        /**
         * One editor, created on the first remove and reused afterwards.
         */
        private static SharedPreferences.Editor editor;

        public static boolean isNewPrefsFileExists(Context context) {
            if (newPrefsExists == null) {
                synchronized (DeprecatedInnerUtils.class) {
                    if (newPrefsExists == null) {
                        // The path is the shared_prefs directory under the app data dir, where
                        // SharedPreferences stores its XML, so this tests whether the file opened
                        // in getPrefs has been written to disk.
                        File newPrefs = new File(
                                ContextCompat.getDataDir(context),
                                "shared_prefs/veryfit2.2_multi_new_app.xml");
                        newPrefsExists = newPrefs.exists();
                    }
                }
            }
            return newPrefsExists;
        }

        public static void remove(Context context, String key) {
            if (editor == null) {
                initEditor(context);
            }
            editor.remove(key);
            // commit writes synchronously, so the removal is on disk before put returns.
            editor.commit();
        }

        public static boolean contains(Context context, String key) {
            return getPrefs(context).contains(key);
        }

        private static void initEditor(Context context) {
            editor = getPrefs(context).edit();
        }

        public static Object getValue(Context context, String key, Object defaultValue) {
            SharedPreferences prefs = getPrefs(context);

            // The typed getter is chosen from the default's runtime class, and a null or other
            // default reads as a String with a null default. SharedPreferences throws
            // ClassCastException if the stored type differs from the one requested, and nothing
            // here catches it.
            if (defaultValue instanceof String) {
                return prefs.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return prefs.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return prefs.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Float) {
                return prefs.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Long) {
                return prefs.getLong(key, (Long) defaultValue);
            } else {
                return prefs.getString(key, null);
            }
        }

        private static SharedPreferences getPrefs(Context context) {
            return context.getSharedPreferences("veryfit2.2_multi_new_app", Context.MODE_PRIVATE);
        }
    }
}
