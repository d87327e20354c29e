/*
 * Reads Intent extras without letting failures escape, logging each one to the error file and
 * returning null or the caller's default instead. Getters without a null check receive a
 * NullPointerException for a null intent, which is caught and logged like any other failure. The
 * three array getters check for a null intent first and return null without logging.
 */
package com.lanmenix.iot.common.utils;

import android.content.Intent;
import android.os.Parcelable;

import com.lanmenix.iot.common.log.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Intent Utils
 */
public class IntentUtils {

    public static String getStringExtra(Intent intent, String key) {
        try {
            return intent.getStringExtra(key);
        } catch (Exception e) {
            LogUtil.writeErrorFile("IntentUtils", "getStringExtra " + key + " error: " + e.getMessage());
        }
        return null;
    }

    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        try {
            // The default is returned both when the key is missing and when reading throws.
            return intent.getIntExtra(key, defaultValue);
        } catch (Exception e) {
            LogUtil.writeErrorFile("IntentUtils", "getIntExtra " + key + " error: " + e.getMessage());
        }
        return defaultValue;
    }

    public static long getLongExtra(Intent intent, String key, long defaultValue) {
        try {
            return intent.getLongExtra(key, defaultValue);
        } catch (Exception e) {
            LogUtil.writeErrorFile("IntentUtils", "getIntExtra " + key + " error: " + e.getMessage());
        }
        return defaultValue;
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean defaultValue) {
        try {
            return intent.getBooleanExtra(key, defaultValue);
        } catch (Exception e) {
            LogUtil.writeErrorFile("IntentUtils", "getBooleanExtra " + key + " error: " + e.getMessage());
        }
        return defaultValue;
    }

    /**
     * The cast is unchecked, so a value of a different Serializable type is not caught here; the
     * ClassCastException appears at the caller's assignment.
     */
    public static <T extends Serializable> T getSerializableExtra(Intent intent, String key) {
        try {
            return (T) intent.getSerializableExtra(key);
        } catch (Exception e) {
            LogUtil.writeErrorFile("IntentUtils", "getSerializableExtra " + key + " error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Exceptions raised while the extras are unpacked are caught here and give null.
     */
    public static <T extends Parcelable> T getParcelableExtra(Intent intent, String key) {
        try {
            return intent.getParcelableExtra(key);
        } catch (Exception e) {
            LogUtil.writeErrorFile("IntentUtils", "getParcelableExtra " + key + " error: " + e.getMessage());
        }
        return null;
    }

    public static <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(Intent intent, String key) {
        try {
            return intent.getParcelableArrayListExtra(key);
        } catch (Exception e) {
            LogUtil.writeErrorFile("IntentUtils", "getParcelableListExtra " + key + " error: " + e.getMessage());
        }
        return null;
    }

    public static boolean[] getBooleanArrayExtra(Intent intent, String key) {
        // A null intent gives null directly, with no log entry.
        if (intent == null) return null;
        try {
            return intent.getBooleanArrayExtra(key);
        } catch (Exception e) {
            LogUtil.writeErrorFile("IntentUtils", "getBooleanArrayExtra " + key + " error: " + e.getMessage());
        }
        return null;
    }

    public static List<String> getStringArrayListExtra(Intent intent, String key) {
        if (intent == null) return null;
        try {
            return intent.getStringArrayListExtra(key);
        } catch (Exception e) {
            LogUtil.writeErrorFile("IntentUtils", "getStringArrayListExtra " + key + " error: " + e.getMessage());
        }
        return null;
    }

    public static int[] getIntArrayExtra(Intent intent, String key) {
        if (intent == null) return null;
        try {
            return intent.getIntArrayExtra(key);
        } catch (Exception e) {
            LogUtil.writeErrorFile("IntentUtils", "getIntArrayExtra " + key + " error: " + e.getMessage());
        }
        return null;
    }

}
