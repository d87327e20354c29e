/*
 * Reads and writes preference values through a storage object chosen on every call by
 * isEncrypted(), and lazily moves values out of a deprecated preference store. getValue falls back
 * to the deprecated store only when the current storage returns the caller's default. It then
 * copies the old value across through putAndMigrate, which reads the copy back and deletes the old
 * entry when they match. remove and getAll act on both stores while the deprecated one exists.
 */
package com.lanmenix.iot.common.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.statistics.StatisticsHelper;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class SharedPreferenceDelegate {

    /**
     * With allVersionMigrated set, the deprecated entry is deleted without checking the copy;
     * getValue always passes false, so its migrations are verified.
     */
    private static <T> void putAndMigrate(Context context, String key, T value, boolean secure, boolean allVersionMigrated) {
        getStorage().put(context, key, value);
        if (DeprecatedSPUtils.isDeprecatedSpExists(context) && DeprecatedSPUtils.containsValue(context, key, secure)) {
            if (allVersionMigrated) {
                DeprecatedSPUtils.removeSecureValue(key, secure);
            } else {
                // check if migrated info is correct
                if (Objects.equals(getStorage().get(context, key, value), value)) {
                    DeprecatedSPUtils.removeSecureValue(key, secure);
                } else {
                    // Leaving the key absent means a later getValue sees the default again and
                    // retries migration from the deprecated store.
                    getStorage().remove(context, key); //remove migrated info
                    scheduleFailureReport();
                }
            }
        }
    }

    private static void scheduleFailureReport() {
        // The timer emits one value after 2000 ms, which reportMigrationFailure ignores; the
        // returned subscription is not kept.
        Observable.timer(2000, TimeUnit.MILLISECONDS).subscribe(SharedPreferenceDelegate::reportMigrationFailure);
    }

    private static void reportMigrationFailure(Long ignored) throws Exception {
        StatisticsHelper.Companion.getApi().onEvent("dev", "sp_data_migrate_failed", null);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getValue(Context context, String key, T defaultValue, boolean secure) {
        T result = getStorage().get(context, key, defaultValue);
        if (Objects.equals(result, defaultValue)) {
            LogUtil.d("SharedPreferenceDelegate get for key: " + key + " result equal default", LogPath.spDir);
        }
        // A stored value equal to the default counts as missing, so it also triggers the fallback;
        // for example a stored false read with default false still consults the deprecated store.
        if (Objects.equals(result, defaultValue) && DeprecatedSPUtils.isDeprecatedSpExists(context)) {
            if (DeprecatedSPUtils.containsValue(context, key, secure)) {
                if (defaultValue instanceof Set) {
                    result = (T) DeprecatedSPUtils.getStringSet2(context, key);
                } else {
                    result = (T) DeprecatedSPUtils.getValueMaybeEncrypted(context, key, defaultValue, secure);
                }
                putAndMigrate(context, key, result, secure, false);
            }
        }
        return result;
    }

    public static void remove(Context context, String key, boolean secure) {
        getStorage().remove(context, key);
        if (DeprecatedSPUtils.isDeprecatedSpExists(context)) {
            DeprecatedSPUtils.removeValueDefaultContext(key);
            //always remove.
            DeprecatedSPUtils.removeSecureValue(key, true);
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // Checking contains first keeps a stored value equal to the default from being read as
        // missing, so only absent keys reach the deprecated store.
        boolean hasKey = getStorage().contains(context, key);
        if (!hasKey && DeprecatedSPUtils.isDeprecatedSpExists(context)) {
            return getValue(context, key, defaultValue, false);
        } else {
            return getStorage().get(context, key, defaultValue);
        }
    }

    public static Map<String, ?> getAll(Context context) {
        Map<String, ?> encryptData = getStorage().getAll(context);
        Map<String, Object> result = new HashMap<>(encryptData);
        if (DeprecatedSPUtils.isDeprecatedSpExists(context)) {
            // putAll overwrites, so where both stores hold a key the deprecated value is returned.
            result.putAll(DeprecatedSPUtils.getAllValues(context));
        }
        return result;
    }

    public static SharedPreferences getPreferences(Context context) {
        return getStorage().getPreferences(context);
    }

    private static ISPUtils getStorage() {
        // Picked per call, so a change to BusImpl.otaEnabled switches which store later calls use.
        return isEncrypted() ? SPCryptUtils.Companion.getDefault() : SPNonCryptUtils.Companion.getDefault();
    }

    public static boolean isEncrypted() {
        return BusImpl.otaEnabled;
    }

}
