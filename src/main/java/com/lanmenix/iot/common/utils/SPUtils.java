/*
 * Deprecated facade over the multi-process shared preferences store, offering put, get, remove and
 * contains by key. Overloads without a Context use the application context from LibApp, and
 * overloads without isAllCrossProcess pass false. Every call fetches the store with a null second
 * argument. The isAllCrossProcess flag is forwarded only by the get-based reads.
 */
package com.lanmenix.iot.common.utils;

import android.content.Context;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;

import java.util.Map;

/**
 * 已废弃。
 * <p>使用示例如下：</p>
 * <pre>
 * 存：SPUtils.put(CONTEXT，"AAA",0.6666,true)
 * 取：SPUtils.get(CONTEXT,"AAA",0.0f,true)
 * 删除：SPUtils.remove(CONTEXT,"AAA")
 * </pre>
 */
@Deprecated
public class SPUtils {

    public SPUtils() {
    }

    /**
     * Same as the four-argument put with the flag false.
     */
    public static <T> void put(Context context, String key, T value) {
        put(context, key, value, false);
    }

    @Deprecated
    public static <T> void put(String key, T value) {
        put(key, value, false);
    }

    @Deprecated
    public static <T> void put(String key, T value, boolean isAllCrossProcess) {
        put(LibApp.getContext(), key, value, isAllCrossProcess);
    }

    /**
     * The flag is dropped here; the value is handed straight to the store's put.
     */
    public static <T> void put(Context context, String key, T value, boolean isAllCrossProcess) {
        MultiProcessSharedPreferences.getInstance(context, null).put(key, value);
    }

    @Deprecated
    public static <T> T get(String key, T defaultValue) {
        return get(key, defaultValue, false);
    }

    /**
     * Every other get, getValue and getString overload ends up here, and this is the only place
     * the flag is passed to the store.
     */
    public static <T> T get(Context context, String key, T defaultValue, boolean isAllCrossProcess) {
        return MultiProcessSharedPreferences.getInstance(context, null).get(key, defaultValue, isAllCrossProcess);
    }

    public static <T> T get(String key, T defaultValue, boolean isAllCrossProcess) {
        return get(LibApp.getContext(), key, defaultValue, isAllCrossProcess);
    }

    public static <T> T get(Context context, String key, T defaultValue) {
        return get(context, key, defaultValue, false);
    }

    @Deprecated
    public static void remove(Context context, String key) {
        removeKey(context, key, false);
    }

    @Deprecated
    public static void remove(String key) {
        remove(LibApp.getContext(), key);
    }

    public static void removeKey(String key, boolean isAllCrossProcess) {
        removeKey(LibApp.getContext(), key, isAllCrossProcess);
    }

    /**
     * The removal goes through the store's editor with apply; the flag plays no part.
     */
    private static void removeKey(Context context, String key, boolean isAllCrossProcess) {
        MultiProcessSharedPreferences.getInstance(context, null).edit().remove(key).apply();
    }

    /**
     * getValue and getString are thin aliases of get; in getString the default fixes the type
     * parameter to String.
     */
    public static <T> T getValue(String key, T defaultValue) {
        return get(key, defaultValue);
    }

    public static <T> T getValue(Context context, String key, T defaultValue) {
        return get(context, key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return get(key, defaultValue);
    }

    public static String getString(String key, String defaultValue, boolean isAllCrossProcess) {
        return get(key, defaultValue, isAllCrossProcess);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return get(context, key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue, boolean isAllCrossProcess) {
        return get(context, key, defaultValue, isAllCrossProcess);
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static void putString(Context context, String key, String value, boolean isAllCrossProcess) {
        put(context, key, value, isAllCrossProcess);
    }

    /** isAllCrossProcess is ignored, as on writes. */
    public static boolean contains(Context context, String key, boolean isAllCrossProcess) {
        return MultiProcessSharedPreferences.getInstance(context, null).contains(key);
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    /**
     * The boolean parameter is the cross-process flag, not a default value, so a missing key
     * always yields false.
     */
    public static boolean getBoolean(Context context, String key, boolean isAllCrossProcess) {
        return MultiProcessSharedPreferences
                .getInstance(context, null)
                .get(key, false, isAllCrossProcess);
    }

    public static Map<String, ?> getAll2(Context con) {
        return MultiProcessSharedPreferences.getInstance(con, null).getAll();
    }

    public static boolean isSupported() {
        return MultiProcessSharedPreferences.isSupported();
    }

    /**
     * The key reads false until setAgreeFullFunction writes it; both sides use the application
     * context.
     */
    public static boolean isAgreeFullFunction() {
        return SPUtils.get(LibApp.getContext(), "IS_AGREE_FULL_FUNCTION", false);
    }

    public static void setAgreeFullFunction(boolean isTrue) {
        SPUtils.put("IS_AGREE_FULL_FUNCTION", isTrue);
    }
}
