/*
 * Base for repositories backed by one greenDAO session that every subclass shares. getDaoSession
 * opens the database once. It picks an encrypted file when BLE scanning is enabled and the plain
 * file does not exist yet, and falls back to the plain file when the encrypted one cannot be
 * opened. The encryption key is generated once and stored through SPUtils, so later launches
 * reopen the same encrypted file with the same key.
 */
package com.calrovia.component.devicemanager.infrastructure.repository;

import android.content.Context;
import android.text.TextUtils;

import com.calrovia.component.devicemanager.context.LDAppHolder;
import com.calrovia.component.devicemanager.infrastructure.entity.DaoMaster;
import com.calrovia.component.devicemanager.infrastructure.entity.DaoSession;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.security.SecurityUtils;

import java.io.File;
import java.math.BigInteger;
import java.security.SecureRandom;

import org.greenrobot.greendao.database.Database;

public abstract class DefaultDatabaseRepository<T> implements IRepository<T> {


    /**
     * Static, so one session serves all subclasses whatever their type parameter. Once set, it is
     * kept for the life of the process.
     */
    private static volatile DaoSession daoSession;
    private static final String DB_NAME = "DeviceManger.db";
    private final static String SP_KEY_DB = "db_key";
    private final static String NEW_DB_NAME = "crypt_DeviceManger.db";

    /**
     * Synchronized so that concurrent first calls create only one session. The session is fully
     * built in a local variable before it is stored in the volatile field.
     */
    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoSession daoSession = new DaoMaster(getDatabase(LDAppHolder.getContext())).newSession();
            DefaultDatabaseRepository.daoSession = daoSession;
        }
        return daoSession;
    }

    /**
     * 获取数据库
     */
    private static Database getDatabase(Context context) {
        // If neither key attempt opens the encrypted file, the plain file is used instead, so a
        // session is still returned.
        if (isNeedCryptDatabase()) {
            Database cryptDatabase = getCryptDatabase(context);
            if (cryptDatabase == null){
                cryptDatabase = getNotCryptDatabase(context);
            }
            return cryptDatabase;
        } else {
            return getNotCryptDatabase(context);
        }
    }

    /**
     * 当前扫描设备模式开启 且 数据库不存在
     * 即 需要使用加密数据库
     */
    private static boolean isNeedCryptDatabase() {
        // Once the plain file exists it keeps being chosen, even with scanning on. With scanning
        // off the plain file is always chosen.
        if (BusImpl.bleScanEnabled) {
            File dbFile = LibApp.getContext().getDatabasePath(DB_NAME);
            String dbName = dbFile.getAbsolutePath();
            return !new File(dbName).exists();
        } else {
            return false;
        }
    }


    /**
     * 获取加密数据库，打开失败时返回 null
     */
    private static Database getCryptDatabase(DaoMaster.OpenHelper openHelper, String dbKey) {
        Database database = null;
        try {
            // Exceptions are logged and turned into null so the caller can try another key or the
            // plain file.
            database = openHelper.getEncryptedWritableDb(dbKey);
        } catch (Exception e) {
            LogUtil.debug("get encrypt database error " + e.getMessage(), LogPath.bugDir);
            e.printStackTrace();
        }
        return database;
    }

    private static Database getCryptDatabase(Context context) {
        DaoMaster.OpenHelper devOpenHelper = new DaoMaster.OpenHelper(LDAppHolder.getContext(), NEW_DB_NAME) {
        };
        devOpenHelper.setWriteAheadLoggingEnabled(true);
        // If the stored key fails to open the file, a second attempt passes a null key before this
        // method reports failure with null.
        Database cryptDatabase = getCryptDatabase(devOpenHelper, getDbKey(context));
        if (cryptDatabase == null) {
            cryptDatabase = getCryptDatabase(devOpenHelper, null);
        }
        return cryptDatabase;
    }

    private static String getDbKey(Context context) {
        // An empty stored value means no key exists yet. A new key is then generated and saved
        // once, and later calls reuse it.
        String dbKey = SPUtils.get(context, SP_KEY_DB, "", true);
        if (TextUtils.isEmpty(dbKey)) {
            dbKey = SecurityUtils.generateAesKey();
            if (TextUtils.isEmpty(dbKey)) {
                // Used when generateAesKey returns empty: 130 random bits written in base 32,
                // which is at most 26 characters (130 / 5).
                dbKey = new BigInteger(130, new SecureRandom()).toString(32);
            }
            SPUtils.put(context, SP_KEY_DB, dbKey, true);
        }
        return dbKey;
    }

    /**
     * 获取非加密数据库
     */
    private static Database getNotCryptDatabase(Context context) {
        DaoMaster.OpenHelper devOpenHelper = new DaoMaster.OpenHelper(LDAppHolder.getContext(), DB_NAME) {
        };
        devOpenHelper.setWriteAheadLoggingEnabled(true);
        // Opens or creates the plain file. Unlike the encrypted path, a failure here is not caught
        // and reaches getDaoSession's caller.
        Database database = devOpenHelper.getWritableDb();
        return database;
    }

}
