package com.cylalia.ble.secure;

import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.text.TextUtils;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.cylalia.ble.common.AppContextHolder;
import com.cylalia.ble.logs.LogTool;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Singleton over one EncryptedSharedPreferences file. preferences is static, so every caller
 * shares the same store.
 */
public class EncryptSpUtil {

    private static final String TAG = "EncryptSPUtil";

    private static volatile EncryptSpUtil instance = null;

    private static SharedPreferences preferences;

    private EncryptSpUtil() {
    }

    public static EncryptSpUtil getInstance() {
        if (instance == null) {
            synchronized (EncryptSpUtil.class) {
                if (instance == null) {
                    instance = new EncryptSpUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 删除加密的SharedPreferences存储文件
     */
    private void deleteEncryptedPrefsFile() {
        String appPackageName = AppContextHolder.getContext().getApplicationContext().getPackageName();
        LogTool.d(TAG, "deleteEncryptedSP appPackageName = " + appPackageName);
        // This name must stay the one passed to EncryptedSharedPreferences.create plus ".xml", or
        // nothing is deleted.
        final File encryptedPrefsFile = new File("/data/data/" + appPackageName + "/shared_prefs", "Acme_Encrypted_macAdd.xml");
        if (encryptedPrefsFile.exists()) {
            boolean result = encryptedPrefsFile.delete();
            LogTool.d(TAG, "deleteEncryptedSP success = " + result);
        } else {
            LogTool.d(TAG, "deleteEncryptedSP file not exist. ");
        }
    }


    /**
     * Gets the string stored under the given key.
     *
     * @param prefKey Label for the information we are trying to retrieve.
     * @return the data that was retrieved.
     */
    public String getString(String prefKey) {
        String demoData = "";
        if (preferences == null) {
            initPrefs();
        }
        if (preferences == null) {
            return demoData;
        }
        // A missing key is first passed to PrefsKeyStore before the read. A value that is still
        // absent comes back as "".
        if (!preferences.contains(prefKey)) {
            PrefsKeyStore.getInstance().restoreKey(prefKey);
        }
        demoData = preferences.getString(prefKey, "");
        TextUtils.isEmpty(demoData);
        return demoData;
    }


    /**
     * Saves the given data using the given key.
     *
     * @param prefKey The key used for referencing this data.
     * @param data    The data we are saving.
     */
    public void saveString(String prefKey, String data) {
        LogTool.d(TAG, "saveEncryptStr");
        // Only the key is logged, and only for non-empty data. The value itself never reaches the
        // log.
        if (!TextUtils.isEmpty(data)) {
            LogTool.d(TAG, "key = " + prefKey);
        }
        if (preferences == null) {
            initPrefs();
        }
        if (preferences == null) {
            return;
        }
        // apply() writes asynchronously, so the file may not be updated yet when this returns.
        preferences.edit().putString(prefKey, data).apply();
    }


    /**
     * Initializes the encrypted shared preferences file and sets up references to it.
     */
    public void initPrefs() {
        LogTool.d(TAG, "initEncryptedSharedPreferences() ");
        // Returns early once created. If creation threw, preferences stays null and the next call
        // tries again.
        if (preferences != null) {
            return;
        }

        /*
         * This is a reference to a key within the AndroidKeyStore. This key is what is used to
         * actually encrypt and decrypt the shared preferences.
         */
        KeyGenParameterSpec keyGenParameterSpec = MasterKeys.AES256_GCM_SPEC;
        String mainKeyAlias = null;
        try {
            // On failure mainKeyAlias stays null and is still passed to create below.
            mainKeyAlias = MasterKeys.getOrCreate(keyGenParameterSpec);
        } catch (GeneralSecurityException e) {
            LogTool.d(TAG, "GeneralSecurityException 11 = " + e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            LogTool.d(TAG, "IOException 11 = " + e.toString());
            e.printStackTrace();
        }

        /*
         * This handles the setup and initialization of EncryptedSharedPreferences.
         */
        try {

            preferences = EncryptedSharedPreferences.create(
                    "Acme_Encrypted_macAdd",
                    mainKeyAlias,
                    AppContextHolder.getContext().getApplicationContext(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);

        } catch (GeneralSecurityException e) {
            LogTool.d(TAG, "GeneralSecurityException 22 = " + e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            String errorStr = e.toString();
            LogTool.d(TAG, "IOException 22 = " + e.toString());
            // This parse error from the stored file triggers deletion. The next initPrefs then
            // creates a new, empty file, and earlier values are lost.
            if (!TextUtils.isEmpty(errorStr)
                    && errorStr.contains("Protocol message contained an invalid tag (zero)")) {
                deleteEncryptedPrefsFile();
            }
            e.printStackTrace();
        }
    }
}
