/*
 * Wraps SPUtils for air-conditioner data while migrating entries out of an older preferences file.
 * Reads prefer the current store and copy a legacy value across when the result is empty. put
 * writes to the current store and deletes any legacy copy, while remove deletes from both stores.
 * Legacy work is skipped whenever the one-time check finds no legacy file.
 */
package com.lanmenix.aiot.vendor.tuya.accontrol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lanmenix.iot.common.utils.SPUtils;

import java.io.File;

class AirconSpUtils {


    /**
     * Returns an empty string when neither store has the key. A legacy hit is written back through
     * put, which also deletes it from the legacy file, so each key migrates only once.
     */
    public static String getString(Context context, String key) {

        String value = (String) SPUtils.get(context, key, "");

        if (TextUtils.equals(value, "")  ) {
            if (DeprecatedInnerSPUtils.hasLegacyFile(context) && DeprecatedInnerSPUtils.legacyContains(context, key)) {
                value = DeprecatedInnerSPUtils.getLegacyString(context, key);
                put(context, key, value);
            }
        }
        return value;
    }

    public static void remove(Context context, String key) {
        SPUtils.remove(context, key);
        if (DeprecatedInnerSPUtils.hasLegacyFile(context)) {
            DeprecatedInnerSPUtils.removeLegacy(context, key);
        }
    }
    public static <T> void put(Context context, String key, T t) {
        SPUtils.put(context, key, t);
        if (DeprecatedInnerSPUtils.hasLegacyFile(context)) {
            if (DeprecatedInnerSPUtils.legacyContains(context, key)) {
                DeprecatedInnerSPUtils.removeLegacy(context, key);
            }
        }
    }


    private static  class DeprecatedInnerSPUtils {

        /**
         * Cached after the first check and never recomputed, so a legacy file created later in the
         * process is not seen.
         */
        private static volatile  Boolean legacyExists;
        /**
         * Opened on the first removal and reused afterwards; commit writes synchronously.
         */
        private static SharedPreferences.Editor legacyEditor;

        public static boolean hasLegacyFile(Context context) {
            if (legacyExists == null) {
                synchronized (DeprecatedInnerSPUtils.class) {
                    if (legacyExists == null) {
                        // Checks the standard on-disk file of the named SharedPreferences under
                        // the app data directory.
                        File file = new File(ContextCompat.getDataDir(context), "shared_prefs/" + "realme.wifi.aircon" + ".xml");
                        legacyExists = file.exists();
                    }
                }

            }
            return legacyExists;
        }

        public static String getLegacyString(Context context, String key) {

            return (String) getLegacyValue(context, key, "");

        }

        public static void removeLegacy(Context context, String key) {
            if (legacyEditor == null) {
                openEditor(context);
            }

            legacyEditor.remove(key);
            legacyEditor.commit();
        }

        public static boolean legacyContains(Context context, String key) {
            SharedPreferences sp = context.getSharedPreferences("realme.wifi.aircon", Context.MODE_PRIVATE);
            return sp.contains(key);
        }


        private static void openEditor(Context context) {
            SharedPreferences sp = context.getSharedPreferences("realme.wifi.aircon", Context.MODE_PRIVATE);
            legacyEditor = sp.edit();
        }


        /**
         * Picks the typed getter from the default's class; a null or other-typed default falls
         * back to getString with a null default.
         */
        public static Object getLegacyValue(Context context, String key, Object defaultObject) {
            SharedPreferences sp = context.getSharedPreferences("realme.wifi.aircon", Context.MODE_PRIVATE);
            if (defaultObject instanceof String) {
                return sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            }
            return sp.getString(key, null);

        }

    }


}
