/*
 * Serves reads from an in-memory list loaded once at construction. Add, update and remove write
 * straight to the table but leave that list alone, so changes show in getDevices only after
 * reload. Add and update share the same write.
 */
package com.oplus.mydevices.sdk.internal

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.oplus.mydevices.sdk.DeviceInfoDbOpenHelper
import com.oplus.mydevices.sdk.Utils
import com.oplus.mydevices.sdk.device.DeviceInfo
import com.oplus.mydevices.sdk.utils.Cryptor
import com.oplus.mydevices.sdk.utils.ShaUtils
import com.oplus.mydevices.sdk.utils.getColumnString
import com.oplus.mydevices.sdk.utils.toCryptorBytes

/**
 * The device cards of this app in the SDK's database (table: the URI's last path segment, the
 * authority kept with each row). Card data is stored encrypted under its device id, the MAC as
 * its SHA-256. Reads come from a cache that reload() refreshes.
 */
class DeviceRepositoryImpl(context: Context, private val uri: Uri) : IDeviceService {
    private val helper = DeviceInfoDbOpenHelper(context.applicationContext ?: context)
    /**
     * Falls back to this table name when the URI has no path segment.
     */
    private val table = uri.lastPathSegment ?: "device_info_table_new"
    /**
     * Volatile so that readers on other threads see the new list that reload swaps in whole.
     */
    @Volatile
    private var cache: List<DeviceInfo> = emptyList()

    init {
        reload()
    }

    override fun getDevices(): List<DeviceInfo> = cache

    override fun getDeviceInfo(id: String): DeviceInfo? = cache.find { it.deviceId == id }

    override fun reload() {
        // With no database, the old cache stays as it was.
        val db = helper.getReadableDb() ?: return
        val result = mutableListOf<DeviceInfo>()
        db.query(table, null, null, null, null, null, null).use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getColumnString("device_id")
                // Each row is decrypted with its own device id; a row that fails to decrypt or
                // parse is skipped rather than ending the load.
                val json = Cryptor.decryptData(cursor.getColumnString("device_data").toCryptorBytes(), id)
                Utils.toDeviceInfo(json)?.let { result.add(it) }
            }
        }
        cache = result
    }

    override fun addDevice(device: DeviceInfo): Boolean = write(device)

    override fun updateDevice(device: DeviceInfo): Boolean = write(device)

    override fun removeDevice(device: DeviceInfo): Boolean {
        val db = helper.getWritableDb() ?: return false
        return db.delete(table, "device_id = ?", arrayOf(device.deviceId)) > 0
    }

    private fun write(device: DeviceInfo): Boolean {
        // A card without a device id is refused, since the id keys both the row and its
        // encryption.
        val id = device.deviceId ?: return false
        val db = helper.getWritableDb() ?: return false
        val values = ContentValues().apply {
            put("device_id", id)
            put("device_mac", ShaUtils.sha256(device.macAddress))
            put("authority", uri.authority)
            put("device_data", Cryptor.encryptData(Utils.toJson(device), id).value)
        }
        // A return of -1 means the insert failed; CONFLICT_REPLACE replaces a row that clashes on
        // a unique column, which lets update reuse this write.
        return db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1L
    }
}
