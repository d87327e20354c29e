/*
 * Builds and holds one app-wide Room database for health data, encrypted with an SQLCipher open
 * helper whose passphrase comes from two preference stores. getInstance creates the database
 * lazily through create, and create takes its key from getEncrypt. getEncrypt reconciles the two
 * stores, writes any key it makes to both, and returns the key. reInit rebuilds the instance from
 * the second store's key alone and then closes the previous database.
 */
package com.tuya.smart.health;

import android.text.TextUtils;
import android.util.Base64;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.tuya.sdk.security.SecuredPreferenceStore;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.sec.storage.TYSecurityPreferenceGlobalUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.health.bean.bpg.BpgAvgDao;
import com.tuya.smart.health.bean.bpg.BpgDao;
import com.tuya.smart.health.bean.common.CommonDao;
import com.tuya.smart.health.bean.common.CommonDayDao;
import com.tuya.smart.health.bean.common.CommonHourDao;
import com.tuya.smart.health.bean.oxi.OxiAvgDao;
import com.tuya.smart.health.bean.oxi.OxiDao;
import com.tuya.smart.health.bean.scale.ScaleDayDao;
import com.tuya.smart.health.bean.scale.ScaleTrendDao;
import com.tuya.smart.health.bean.unit.UnitDao;
import com.tuya.smart.health.bean.user.UserDao;
import com.tuya.smart.health.bean.watch.SleepDao;
import com.tuya.smart.health.bean.watch.SportDao;
import com.tuya.smart.health.utils.Utils;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

import java.security.SecureRandom;

public abstract class HealthDataBase extends RoomDatabase {

    /**
     * This is the key name in SecuredPreferenceStore, and ROOM_CACHE_ENCRYPT_CODE is the key name
     * in the global security preferences.
     */
    public static final String ROOM_ENCRYPT_CODE = "myEncrypt";
    public static final String ROOM_CACHE_ENCRYPT_CODE = "health_data_center_cache_Encrypt";
    public static final String HEALTH_DATA_USER_INFO = "health_data_center.db";

    /**
     * The field is volatile so the double-checked read in getInstance sees a fully built instance.
     */
    private volatile static HealthDataBase instance = null;

    public static HealthDataBase getInstance() {
        if (instance == null) {
            synchronized (HealthDataBase.class) {
                if (instance == null) {
                    instance = create();
                }
            }
        }
        return instance;
    }


    public abstract UserDao getUserDao();

    public abstract ScaleDayDao getScaleDayDao();

    public abstract ScaleTrendDao getScaleTrendDao();

    public abstract UnitDao getUnitDao();

    public abstract BpgDao getBpgDao();

    public abstract BpgAvgDao getBpgAvgDao();

    public abstract OxiDao getOxiDao();

    public abstract OxiAvgDao getOxiAvgDao();

    public abstract SportDao getSportDao();

    public abstract SleepDao getSleepDao();

    public abstract CommonDao getCommonDao();

    public abstract CommonHourDao getCommonHourDao();

    public abstract CommonDayDao getCommonDayDao();

    /**
     * The instance is replaced before the old database is closed, so later getInstance calls get
     * the new one. Code still holding the old reference gets a closed database. Unlike create,
     * this path always installs the SQLCipher factory.
     */
    public static void reInit() {
        String cacheEncrypt = TYSecurityPreferenceGlobalUtil.getString(HealthDataBase.ROOM_CACHE_ENCRYPT_CODE);
        L.w("health_data_center", "HealthDataBase reInit myEncrypt empty:" + TextUtils.isEmpty(cacheEncrypt));
        if (TextUtils.isEmpty(cacheEncrypt)) {
            cacheEncrypt = MD5Util.md5AsBase64("health_data_center_" + Utils.getIMEIDeviceId());
            L.i("health_data_center", "reInit new myEncrypt");
        }
        byte[] passphrase = SQLiteDatabase.getBytes(cacheEncrypt.toCharArray());
        SupportFactory factory = new SupportFactory(passphrase);
        RoomDatabase.Builder<HealthDataBase> builder = Room.databaseBuilder(MicroContext.getApplication(), HealthDataBase.class, HEALTH_DATA_USER_INFO);
        builder.openHelperFactory(factory);
        HealthDataBase old = instance;
        instance = (HealthDataBase) builder.build();
        if (old != null) {
            old.close();
        }
    }


    /**
     * With an empty key no SQLCipher factory is set, and Room opens the file with its default
     * helper.
     */
    private static HealthDataBase create() {

        String key = getEncrypt();
        L.i("health_data_center", "end myEncrypt empty:" + TextUtils.isEmpty(key));
        // The passphrase bytes come from the key's characters through SQLCipher's own conversion.
        byte[] passphrase = SQLiteDatabase.getBytes(key.toCharArray());
        SupportFactory factory = new SupportFactory(passphrase);
        RoomDatabase.Builder<HealthDataBase> builder = Room.databaseBuilder(MicroContext.getApplication(), HealthDataBase.class, HEALTH_DATA_USER_INFO);
        if (!TextUtils.isEmpty(key)) {
            builder.openHelperFactory(factory);
        }
        return builder.build();
    }

    /**
     * SecuredPreferenceStore is the first store and the global cache is the second. If only the
     * first has a key, it is copied to the cache. If the cache holds a different key, the cache
     * wins, and it is written back to the first store when that store is empty. If both hold the
     * same key, it is returned unchanged.
     */
    private static String getEncrypt() {

        String myEncrypt = SecuredPreferenceStore.getSharedInstance().getString(ROOM_ENCRYPT_CODE, "");
        String cacheEncrypt = TYSecurityPreferenceGlobalUtil.getString(ROOM_CACHE_ENCRYPT_CODE);
        L.i("health_data_center", "start myEncrypt empty:" + TextUtils.isEmpty(myEncrypt) + ", cacheEncrypt empty:" + TextUtils.isEmpty(cacheEncrypt));
        if (!TextUtils.isEmpty(myEncrypt) && TextUtils.isEmpty(cacheEncrypt)) {
            L.i("health_data_center", "add cacheEncrypt");
            TYSecurityPreferenceGlobalUtil.set(ROOM_CACHE_ENCRYPT_CODE, myEncrypt);
        }
        if (!TextUtils.isEmpty(cacheEncrypt) && !TextUtils.equals(cacheEncrypt, myEncrypt)) {
            if (TextUtils.isEmpty(myEncrypt)) {
                // commit writes synchronously, so the key is stored before the database is opened
                // with it.
                SecuredPreferenceStore.getSharedInstance().edit().putString(ROOM_ENCRYPT_CODE, cacheEncrypt).commit();
            }
            myEncrypt = cacheEncrypt;
        }
        // If neither store has a value, make a random one and write it to both. A database file made
        // before keys were random still opens with the key derived from the device id.
        if (TextUtils.isEmpty(myEncrypt)) {
            if (MicroContext.getApplication().getDatabasePath(HEALTH_DATA_USER_INFO).exists()) {
                myEncrypt = MD5Util.md5AsBase64("health_data_center_" + Utils.getIMEIDeviceId());
            } else {
                byte[] random = new byte[16];
                new SecureRandom().nextBytes(random);
                // 16 random bytes encode with NO_WRAP to a 24-character Base64 string.
                myEncrypt = Base64.encodeToString(random, Base64.NO_WRAP);
            }
            SecuredPreferenceStore.getSharedInstance().edit().putString(ROOM_ENCRYPT_CODE, myEncrypt).commit();
            TYSecurityPreferenceGlobalUtil.set(ROOM_CACHE_ENCRYPT_CODE, myEncrypt);
            L.i("health_data_center", "new myEncrypt");
        }
        return myEncrypt;
    }
}
