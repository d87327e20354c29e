/*
 * Wraps one SharedPreferences file behind static helpers that read, write, remove and list values.
 * The getter or setter is picked from the runtime type of the value or default. Sensitive values
 * go under the key plus "_EN_V2", encrypted as strings through SecurityUtils. Reads of such keys
 * fall back to the plain key, and with a String or null default they move a found plain value to
 * the encrypted key. The preferences instance is opened lazily once and cached, so the first
 * call's Context opens it for every later call.
 */
package com.lanmenix.iot.common.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.security.SecurityUtils;
import com.lanmenix.iot.statistics.StatisticsHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * app 内较少使用的接口
 * 后面可慢慢废弃
 */
@Deprecated
class DeprecatedSPUtils {

    /**
     * Name of the preferences file, also used to build the XML path that isDeprecatedSpExists
     * checks on disk.
     */
    private static String prefsFileName = "very_fit_pro";
    /**
     * Suffixes tried in order by the legacy lookup; with the single empty suffix it reads the bare
     * key.
     */
    private static final String[] fallbackSuffixes = {""};

    /**
     * Null means not yet checked; volatile plus the double-checked lock below make the file check
     * and statistics event run at most once per process.
     */
    private static volatile Boolean deprecatedSpExists = null;

    public static boolean isDeprecatedSpExists(Context context) {
        if (deprecatedSpExists == null) {
            synchronized (DeprecatedSPUtils.class) {
                if (deprecatedSpExists == null) {
                    // Looks for the XML file under the data dir's shared_prefs folder without
                    // opening the preferences; the result is cached, so a file created later is
                    // not seen.
                    deprecatedSpExists = (new File(ContextCompat.getDataDir(context),
                            "shared_prefs/" + prefsFileName + ".xml")).exists();

                    LogUtil.debugAndSave("deprecated sp very_fit_pro is exist? "
                            + deprecatedSpExists, LogPath.logDir);
                    // The statistics event is sent only by the first check that finds the file.
                    if (deprecatedSpExists) {
                        StatisticsHelper.Companion.getApi().onEvent(
                                "dev",
                                "deprecated_sp_usage",
                                null
                        );
                    }
                }
            }
        }

        return deprecatedSpExists;
    }

    /**
     * 向SharedPreference中写入数据
     *
     * @param context 应用上下文
     * @param key     写入的数据的键
     * @param object  写入的数据的值
     */
    public static void putValue(Context context, String key, Object object) {
        // A null value is dropped without touching any stored entry, so this method cannot be used
        // to clear a key.
        if (object == null) {
            return;
        }
        if (context == null) {
            return;
        }
        // The boxed type picks the setter; a Double 1.5, for example, reaches the toString branch
        // and is stored as "1.5", so it must be read back with a String default.
        SharedPreferences.Editor sp = getPreferences(context).edit();
        if (object instanceof String) {
            sp.putString(key, (String) object);
        } else if (object instanceof Integer) {
            sp.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            sp.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            sp.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            sp.putLong(key, (Long) object);
        } else if (object != null) {
            sp.putString(key, object.toString());
        }
        // apply writes to disk asynchronously, but getValue sees the new value at once.
        sp.apply();
    }

    @Deprecated
    public static void putSecureValueDefaultContext(String key, Object object, boolean useEncrypt) {
        putValueMaybeEncrypted(LibApp.getContext(), key, object, useEncrypt);
    }

    /**
     * 通用写入接口，用于区分敏感信息
     * <p>
     * 注意：须使用{@link #getValueMaybeEncrypted(Context, String, Object, boolean)}辅助读取
     *
     * @param context     上下文
     * @param key         key
     * @param object      value
     * @param useEncrypt  是否使用加密
     */
    public static void putValueMaybeEncrypted(Context context, String key, Object object, boolean useEncrypt) {
        if (object == null) {
            return;
        }

        // A plain write uses the bare key, so it is read back with useEncrypt false or found by
        // the legacy fallback.
        if (!useEncrypt) {
            // 无敏感信息，直接写入，不做额外处理
            putValue(context, key, object);
            return;
        }

        // 敏感信息
        key = key + "_EN_V2";
        // The stored form is always an encrypted String; an Integer 5 under "k" becomes
        // encryptLocal("5") under "k_EN_V2".
        object = SecurityUtils.encryptLocal(object.toString());
        putValue(context, key, object);
    }

    /**
     * 通用接口，配和{@link #putValueMaybeEncrypted(Context, String, Object, boolean)}使用
     * <p>
     * 注意：如果push敏感信息时未使用加密，则get时也不要使用解密
     *
     * @param context      上下文
     * @param key          key
     * @param defaultValue 默认值
     * @param useEncrypt   是否使用加密
     * @return Object
     */
    public static Object getValueMaybeEncrypted(Context context, String key, Object defaultValue, boolean useEncrypt) {
        if (!useEncrypt) {
            return getValue(context, key, defaultValue);
        }

        // 读取正式版本加密信息
        Object objectEn = getValue(context, key + "_EN_V2", defaultValue);

        // A stored value equal to defaultValue counts as absent; with default "" and stored
        // ciphertext, the ciphertext is decrypted and returned.
        if (objectEn != null && !objectEn.equals(defaultValue)) {
            // 正常读取到加密信息
            return SecurityUtils.decryptLocal(objectEn.toString());
        }
        // null 或者 defaultValue被认为加密没有生效或者没有历史信息，尝试回退
        return getValueWithLegacyFallback(key, defaultValue);
    }

    /**
     * 读取历史版本的明文信息，找到后迁移为加密存储
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return Object
     */
    private static Object getValueWithLegacyFallback(String key, Object defaultValue) {
        Object objectPlain = null;
        boolean findHistory = false;
        String historySuffix = null;
        // 读取未加密
        for (String fallbackSuffix : fallbackSuffixes) {
            // With suffix "" this reads key "k" itself.
            objectPlain = getValue(LibApp.getContext(), key + fallbackSuffix, defaultValue);
            if (objectPlain != null && !objectPlain.equals(defaultValue)) {
                findHistory = true;
                historySuffix = fallbackSuffix;
                break;
            }
        }

        // Migration happens only for String or null defaults, matching the String form of the
        // encrypted entry; with other defaults the plain value is returned and left in place.
        if (findHistory && (defaultValue == null || defaultValue instanceof String)) {
            // 找到明文信息，更新为加密版本，并删除明文信息
            putSecureValueDefaultContext(key, objectPlain, true);
            removeValueDefaultContext(key + historySuffix);
        }

        // Returns the plain value, never decrypted; when nothing is found this is the last
        // lookup's result, the default or null.
        return objectPlain;
    }

    /**
     * 从SharedPreference中读取数据，该方法为同步方法
     *
     * @param context      应用上下文
     * @param key          读取的数据的键
     * @param defaultValue 如果没有该键的键值对，则返回默认值
     * @return 该键对应的值或defaultValue
     */
    public static Object getValue(Context context, String key, Object defaultValue) {
        SharedPreferences pref = getPreferences(context);
        Object object;
        // SharedPreferences returns the given default when the key is absent, so the default also
        // sets the result type.
        if (defaultValue instanceof String) {
            object = pref.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            object = pref.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            object = pref.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            object = pref.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            object = pref.getLong(key, (Long) defaultValue);
        } else if (defaultValue == null) {
            // A null default reads a String and yields null when the key is absent.
            object = pref.getString(key, null);
        } else {
            object = pref.getString(key, defaultValue.toString());
        }
        return object;
    }

    /**
     * 移除指定key值的键值对
     *
     * @param context 应用上下文
     * @param key     要移除的键
     */
    @Deprecated
    public static void removeValue(Context context, String key) {
        SharedPreferences.Editor se = getPreferences(context).edit();
        se.remove(key);
        se.apply();
    }

    @Deprecated
    public static void removeValueDefaultContext(String key) {
        removeValue(LibApp.getContext(), key);
    }

    public static void removeSecureValue(String key, boolean useEncrypt) {
        // Removes only one form; a value stored both plain and encrypted needs two calls.
        String realKey = useEncrypt ? key + "_EN_V2" : key;
        removeValue(LibApp.getContext(), realKey);
    }

    /**
     * 判断SharedPreference中是否包含指定key值
     *
     * @param context 应用上下文
     * @param key     需要判断的key值
     * @return SharedPreference中是否包含该key值
     */
    public static boolean containsValue(Context context, String key, boolean useEncrypt) {
        // With useEncrypt true, only "key_EN_V2" is checked, not a legacy plain entry.
        return getPreferences(context).contains(useEncrypt ? key + "_EN_V2" : key);
    }

    /**
     * 读取SharedPreference的所有数据
     *
     * @param context 应用上下文
     * @return 该SharedPreference中所有键值对组成的Map
     */
    public static Map<String, ?> getAllValues(Context context) {
        // 只去掉加密key的后缀，值保持原样
        Map<String, Object> decryptedMap = new HashMap<>();

        Map<String, ?> cryptedValues = getPreferences(context).getAll();
        if (cryptedValues == null) {
            return decryptedMap;
        }

        for (Map.Entry<String, ?> entry : cryptedValues.entrySet()) {
            String key = entry.getKey();
            Object decryptedValue = entry.getValue();
            // Values stay as stored, ciphertext included; if both "k" and "k_EN_V2" exist, one
            // overwrites the other under "k", depending on iteration order.
            key = stripEncryptedSuffix(key);
            decryptedMap.put(key, decryptedValue);
        }

        return decryptedMap;
    }

    /**
     * 去掉加密key的“_EN_V2”后缀
     */
    private static String stripEncryptedSuffix(String key) {
        // Null or empty keys are returned unchanged.
        if (TextUtils.isEmpty(key)) {
            return key;
        }

        if (key.endsWith("_EN_V2")) {
            // Example: "k_EN_V2" has length 7, minus 5 for the suffix gives "k".
            return key.substring(0, key.length() - "_EN_V2".length());
        }
        return key;
    }

    public static Set<String> getStringSet2(Context context, String key) {
        // Returns null when the key is absent.
        return getPreferences(context).getStringSet(key, null);
    }

    /**
     * Single shared instance, set once by getPreferences and reused by every helper.
     */
    private static volatile SharedPreferences prefs = null;

    private static SharedPreferences getPreferences(Context context) {
        if (prefs == null) {
            // The lock is SPUtils.class; the second null check stops two threads from both opening
            // the file.
            synchronized (SPUtils.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
                    // The listener is registered once, only if BusImpl.otaEnabled is false when
                    // the instance is first created.
                    if (!BusImpl.otaEnabled) {
                        prefs.registerOnSharedPreferenceChangeListener((sharedPreferences, key) ->
                                onPreferenceKeyChanged(sharedPreferences, key));
                    }
                }
            }
        }
        return prefs;
    }

    private static void onPreferenceKeyChanged(SharedPreferences sharedPreferences, String key) {
        // Logs each change of this key with its new value, read from getAll, and a stack trace
        // showing the writer.
        if (TextUtils.equals(key, "IS_FIRST_PERMISSION_KEY")) {
            LogUtil.debugAndSave("change key IS_FIRST_PERMISSION_KEY to " + sharedPreferences.getAll().get(key) + ", and call stack trace ->", LogPath.bugDir);
            // The Exception is never thrown; it only captures the current call stack.
            LogUtil.debugAndSave(Log.getStackTraceString(new Exception()), LogPath.bugDir);
        }
    }

}
