/*
 * Manages the SQLite database that stores one row per device in a single table. New installs get
 * the version 5 schema straight from onCreate. Older files go through onUpgrade, which runs one
 * step per version. The 3→4 step re-encrypts each row. The 4→5 step keeps each row's encrypted
 * data but rewrites its MAC column as a SHA-256 hash. Callers open the database through
 * getReadableDb or getWritableDb, which return null on failure instead of throwing.
 */
package com.oplus.mydevices.sdk

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.oplus.mydevices.sdk.device.DeviceInfo
import com.oplus.mydevices.sdk.utils.Cryptor
import com.oplus.mydevices.sdk.utils.LogUtils
import com.oplus.mydevices.sdk.utils.ShaUtils
import com.oplus.mydevices.sdk.utils.getColumnString
import com.oplus.mydevices.sdk.utils.toCryptorBytes

/**
 * 设备db管理类
 */
internal class DeviceInfoDbOpenHelper(context: Context) : SQLiteOpenHelper(
    context,
    DATABASE_NAME,
    null, DATABASE_VERSION,
) {

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet, so it builds the
     * newest schema directly. unique(device_id) is what lets the CONFLICT_REPLACE inserts in the
     * migrations overwrite a row instead of adding a duplicate.
     */
    override fun onCreate(db: SQLiteDatabase) {
        LogUtils.i(TAG, "onCreate")
        db.execSQL(
            "create table $DB_VERSION_5_TABLE_NAME(" +
                    "_id integer primary key autoincrement, " +
                    "device_id text, " +
                    "device_mac text, " +
                    "authority text, " +
                    "device_data text, " +
                    "unique(device_id))"
        )
        LogUtils.i(TAG, "onCreate end")
    }

    /**
     * Each pass runs the step that moves migrateVersion up by one. For example, oldVersion 2 and
     * newVersion 5 run the steps 2→3, 3→4 and 4→5 in that order.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        LogUtils.i(TAG, "onUpgrade, oldVersion:$oldVersion; newVersion:$newVersion")
        var migrateVersion = oldVersion
        var hasException = false
        while (migrateVersion < newVersion && !hasException) {
            try {
                when (migrateVersion) {
                    1 -> upgradeFrom1To2(db)
                    2 -> upgradeFrom2To3(db)
                    3 -> upgradeFrom3To4(db)
                    4 -> upgradeFrom4To5(db)
                    else -> LogUtils.w(TAG, "Invalid version upgrade")
                }
                // Versions with no branch only log a warning, but the counter still advances, so
                // the loop cannot stall.
                migrateVersion++
            } catch (e: Exception) {
                // An exception from a step ends the loop, and no later step runs.
                hasException = true
                LogUtils.e(TAG, "error:" + e.message)
            }
        }
        LogUtils.i(TAG, "onUpgrade end")
    }

    /**
     * Only logs, so a version 1 file still reaches the later steps.
     */
    private fun upgradeFrom1To2(db: SQLiteDatabase) {
        LogUtils.i(TAG, "db upgrade from 1 to 2")
    }

    /**
     * Recreates the table with the same columns and discards every existing row. From version 2,
     * the steps 3→4 and 4→5 then read an empty table.
     */
    private fun upgradeFrom2To3(db: SQLiteDatabase) {
        LogUtils.i(TAG, "db upgrade from 2 to 3")
        db.apply {
            execSQL("drop table if exists $DB_VERSION_5_TABLE_NAME")
            execSQL(
                "create table $DB_VERSION_5_TABLE_NAME(" +
                        "_id integer primary key autoincrement, " +
                        "device_id text, " +
                        "device_mac text, " +
                        "authority text, " +
                        "device_data text, " +
                        "unique(device_id))"
            )
        }
    }

    /**
     * Reads every row first and closes the cursor, then writes in a second pass, so writing never
     * happens while the cursor is open.
     */
    private fun upgradeFrom3To4(db: SQLiteDatabase) {
        LogUtils.i(TAG, "db upgrade from 3 to 4")
        db.let {
            val result = mutableListOf<Pair<DeviceInfo, String>>()
            var cursor: Cursor? = null
            try {
                cursor = db.query(DB_VERSION_5_TABLE_NAME, null, null, null, null, null, null)
                LogUtils.d(TAG, "migrateOldData count: ${cursor?.count}")
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        val encryptData = cursor.getColumnString(KEY_DEVICE_DATA)
                        val authority = cursor.getColumnString(KEY_DEVICE_INFO_AUTHORITY)
                        // A row that cannot be decoded yields null and is left out of the rewrite.
                        val deviceInfo = Utils.toDeviceInfo(encryptData)
                        deviceInfo?.let { result.add(it to authority) }
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                // A read error ends collection, but the rows gathered so far are still rewritten
                // below.
                LogUtils.e(TAG, "query error!", e)
            } finally {
                cursor?.close()
            }

            result.forEach { (deviceInfo, authority) ->
                val contentValues = ContentValues()
                // The MAC and the JSON of the decoded device are encrypted again. The device id is
                // passed alongside the data.
                val macEntity = Cryptor.encryptMac(deviceInfo.getMacAddress())
                val dataEntity = Cryptor.encryptData(
                    Utils.toJson(deviceInfo),
                    deviceInfo.getDeviceId()
                )
                contentValues.put(KEY_DEVICE_ID, deviceInfo.getDeviceId())
                contentValues.put(KEY_DEVICE_MAC, macEntity.value)
                contentValues.put(KEY_DEVICE_INFO_AUTHORITY, authority)
                contentValues.put(KEY_DEVICE_DATA, dataEntity.value)
                try {
                    // The unique device_id means REPLACE overwrites the row that has the same id.
                    db.insertWithOnConflict(
                        DB_VERSION_5_TABLE_NAME,
                        null,
                        contentValues,
                        SQLiteDatabase.CONFLICT_REPLACE
                    )
                } catch (e: Throwable) {
                    // Insert errors are caught for each row, so one failing row does not stop the
                    // others.
                    LogUtils.e(TAG, "insert error")
                }
            }
        }

    }

    /**
     * Decrypts each row only to read its MAC. The device_data column is written back exactly as it
     * was read.
     */
    private fun upgradeFrom4To5(db: SQLiteDatabase) {
        LogUtils.i(TAG, "db upgrade from 4 to 5")
        db.let {
            val result = mutableListOf<Triple<DeviceInfo, String, String>>()
            var cursor: Cursor? = null
            try {
                cursor = db.query(DB_VERSION_5_TABLE_NAME, null, null, null, null, null, null)
                LogUtils.d(TAG, "migrateOldData count: ${cursor?.count}")
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        val newDeviceId = cursor.getColumnString(KEY_DEVICE_ID)
                        val encryptData = cursor.getColumnString(KEY_DEVICE_DATA)
                        val authority = cursor.getColumnString(KEY_DEVICE_INFO_AUTHORITY)
                        // The row's own device_id column is passed as the second argument to
                        // decrypt.
                        val decryptedData = Cryptor.decryptData(encryptData.toCryptorBytes(), newDeviceId)
                        // A blank result or a JSON parse failure gives null, so that row is not
                        // rewritten and stays as it was.
                        val deviceInfo = if (!decryptedData.isNullOrBlank()) {
                            try {
                                GsonBuilder().setLenient().disableHtmlEscaping().create()
                                    .fromJson<DeviceInfo>(
                                        decryptedData,
                                        object : TypeToken<DeviceInfo>() {}.type
                                    )
                            } catch (e: Exception) {
                                null
                            }
                        } else null
                        // The original encrypted string is kept so the data column does not
                        // change.
                        deviceInfo?.let { result.add(Triple(it, encryptData, authority)) }
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "query error!", e)
            } finally {
                cursor?.close()
            }

            result.forEach { (deviceInfo, encryptData, authority) ->
                val contentValues = ContentValues()
                contentValues.put(KEY_DEVICE_ID, deviceInfo.getDeviceId())
                // From version 5 on, the MAC column holds a SHA-256 hash of the address rather
                // than Cryptor output.
                contentValues.put(KEY_DEVICE_MAC, ShaUtils.sha256(deviceInfo.getMacAddress()))
                contentValues.put(KEY_DEVICE_DATA, encryptData)
                contentValues.put(KEY_DEVICE_INFO_AUTHORITY, authority)
                try {
                    db.insertWithOnConflict(
                        DB_VERSION_5_TABLE_NAME,
                        null,
                        contentValues,
                        SQLiteDatabase.CONFLICT_REPLACE
                    )
                } catch (e: Throwable) {
                    LogUtils.e(TAG, "insert error")
                }
            }
        }
    }

    /**
     * This replaces the default SQLiteOpenHelper behavior, which throws on a downgrade. Here it
     * only logs, and the existing schema is left as is.
     */
    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        LogUtils.w(TAG, "onDowngrade")
    }

    /**
     * 获取可读的数据库实例，并捕获异常
     */
    fun getReadableDb(): SQLiteDatabase? {
        return try {
            // The first access may create or upgrade the database, so errors from onCreate or
            // onUpgrade can surface here. They are logged and turned into null, so callers must
            // check for null.
            readableDatabase
        } catch (e: Exception) {
            LogUtils.d("open readable db error: ${e.message}")
            null
        }
    }

    /**
     * 获取可写的数据库实例，并捕获异常
     */
    fun getWritableDb(): SQLiteDatabase? {
        return try {
            // This has the same null-on-failure contract as getReadableDb.
            writableDatabase
        } catch (e: Exception) {
            LogUtils.d("open writable db error: ${e.message}")
            null
        }
    }

    internal companion object {

        private const val TAG = "DeviceInfoDbOpenHelper"
        private const val DATABASE_NAME = "device_info_v2.db"
        private const val DB_VERSION_5_TABLE_NAME = "device_info_table_new"
        /**
         * This must equal the highest version handled in onUpgrade plus one. A new version needs a
         * new when branch, or its step only logs a warning.
         */
        private const val DATABASE_VERSION = 5
        /**
         * The create statements spell out these column names literally, so a rename has to change
         * both places.
         */
        private const val KEY_DEVICE_ID = "device_id"
        private const val KEY_DEVICE_MAC = "device_mac"
        private const val KEY_DEVICE_DATA = "device_data"
        private const val KEY_DEVICE_INFO_AUTHORITY = "authority"

    }
}
