package com.cylalia.ble.secure;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.common.AppContextHolder;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The SDK's plain key store: the last connected band and the values that the band reported, each
 * kept as JSON under its own key in one preferences file. A key that the encrypted store lacks is
 * handed over from here (restoreKey). Nothing is kept before the SDK holds a context.
 */
public class PrefsKeyStore {

    private static final String PREFS_NAME = "cylalia_ble_store";

    static final String KEY_DEVICE = "last_connected_device";

    private static volatile PrefsKeyStore instance;

    private final Gson gson = new Gson();

    private PrefsKeyStore() {
    }

    public static PrefsKeyStore getInstance() {
        if (instance == null) {
            synchronized (PrefsKeyStore.class) {
                if (instance == null) {
                    instance = new PrefsKeyStore();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        Context context = AppContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The last connected band, or null when none was kept. */
    public BLEDevice getDevice() {
        return get(KEY_DEVICE, BLEDevice.class);
    }

    /** Copies the value kept here under the key into the encrypted store, when there is one. */
    public void restoreKey(String key) {
        SharedPreferences prefs = prefs();
        String value = prefs == null ? null : prefs.getString(key, null);
        if (value != null) {
            EncryptSpUtil.getInstance().saveString(key, value);
        }
    }

    /** The value kept under the key, read back from its JSON; null when absent. */
    public <T> T get(String key, Type type) {
        SharedPreferences prefs = prefs();
        String json = prefs == null ? null : prefs.getString(key, null);
        return json == null ? null : gson.<T>fromJson(json, type);
    }

    /** Keeps the value as JSON under the key; null removes the key. */
    public void put(String key, Object value) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, gson.toJson(value)).apply();
        }
    }
}
