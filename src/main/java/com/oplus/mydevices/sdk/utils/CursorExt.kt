/*
 * Builds an in-memory cursor with the same four columns from a cursor of encrypted device rows.
 * Each row's device_data is decrypted with its device_id as key and parsed as DeviceInfo, and
 * content URIs in the data get a permission grant before the row is copied. One variant keeps
 * every row and fills the MAC column from the parsed data; the other keeps only rows whose parsed
 * MAC equals a given value. Both consume and close the source cursor, so callers must not use it
 * afterwards.
 */
package com.oplus.mydevices.sdk.utils

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.oplus.mydevices.sdk.device.DeviceInfo

/**
 * Parses the row data again on its own, so blank or unparsable input grants nothing; shortcut icon
 * URIs and the device icon URL are granted only when they begin with content:.
 */
private fun grantUriPermissionIfNeed(jsonString: String, context: Context) {
    if (jsonString.isBlank()) return
    val gson = GsonBuilder()
        .setLenient()
        .disableHtmlEscaping()
        .create()
    val deviceInfo = try {
        gson.fromJson<DeviceInfo>(
            jsonString, object : TypeToken<DeviceInfo>() {}.type
        )
    } catch (e: Exception) {
        null
    }
    if (deviceInfo == null) {
        LogUtils.d("CursorExt", "grantUriPermissionIfNeed, deviceInfo is null")
        return
    }
    deviceInfo.shortcuts?.forEach {
        // Comparing with true treats a null iconUri as not a content URI.
        if (it.iconUri?.isFileProviderUri() == true) {
            UriPermissionUtils.grantUriPermission(context, it.iconUri?.toUri())
        }
    }
    if (deviceInfo.iconUrl.isFileProviderUri()) {
        UriPermissionUtils.grantUriPermission(context, deviceInfo.iconUrl.toUri())
    }
}

fun Cursor.decryptedCursor(context: Context): Cursor {
    val decryptedCursor = MatrixCursor(
        arrayOf(
            "device_id",
            "device_mac",
            "device_data",
            "authority"
        )
    )
    // An empty source cursor skips the loop, and an empty result is still returned after the
    // source is closed.
    if (moveToFirst()) {
        do {
            val key = getColumnString("device_id")
            val encryptedData = getColumnString("device_data")
            // 解密结果为空时使用原始数据
            val decryptedData = Cryptor.decrypt(encryptedData.prepareCipherData(), key)
            // Blank decryption output is not parsed, so deviceInfo stays null for that row.
            val deviceInfo: DeviceInfo? = if (decryptedData.isNotBlank()) {
                try {
                    val gson = GsonBuilder()
                        .setLenient()
                        .disableHtmlEscaping()
                        .create()
                    gson.fromJson<DeviceInfo>(
                        decryptedData, object : TypeToken<DeviceInfo>() {}.type
                    )
                } catch (e: Exception) {
                    null
                }
            } else null

            if (deviceInfo == null) {
                LogUtils.d("CursorExt", "decryptedCursor, deviceInfo is null")
            }
            // A row whose data does not parse is still kept, with an empty MAC column.
            val mac = deviceInfo?.macAddress ?: ""
            // Only an empty result falls back: a decrypted value of spaces is skipped by the parse
            // above but stored here as is.
            val data = decryptedData.ifEmpty { encryptedData }
            // When data fell back to ciphertext, this parse normally fails and nothing is granted.
            grantUriPermissionIfNeed(data, context)
            decryptedCursor.newRow().apply {
                add(getColumnString("device_id"))
                add(mac)
                add(data)
                add(getColumnString("authority"))
            }
        } while (moveToNext())
    }

    try {
        // A failure to close is only logged, and the built cursor is still returned.
        close()
    } catch (e: Exception) {
        LogUtils.d("CursorExt", "error:" + e.message)
    }
    return decryptedCursor
}

/**
 * 从游标构建只包含指定mac的device的cursor
 */
fun Cursor.decryptedCursorWithMacSelection(context: Context, currentMac: String): Cursor {
    val decryptedCursor = MatrixCursor(
        arrayOf(
            "device_id",
            "device_mac",
            "device_data",
            "authority"
        )
    )

    if (moveToFirst()) {
        do {
            val key = getColumnString("device_id")
            val encryptedData = getColumnString("device_data")
            val decryptedData = Cryptor.decrypt(encryptedData.prepareCipherData(), key)
            val deviceInfo: DeviceInfo? = if (decryptedData.isNotBlank()) {
                try {
                    val gson = GsonBuilder()
                        .setLenient()
                        .disableHtmlEscaping()
                        .create()
                    gson.fromJson<DeviceInfo>(
                        decryptedData,
                        object : TypeToken<DeviceInfo>() {}.type
                    )
                } catch (e: Exception) {
                    null
                }
            } else null

            if (deviceInfo == null) {
                LogUtils.d(
                    "CursorExt",
                    "decryptedCursorWithMacSelection, deviceInfo is null"
                )
            }

            // 只收集mac匹配的device数据，如果没有解密数据则使用原始数据
            if (deviceInfo != null && deviceInfo.macAddress != null && deviceInfo.macAddress == currentMac) {
                // A parsed deviceInfo implies non-blank decrypted text, so data here is always the
                // decrypted text.
                val data = decryptedData.ifEmpty { encryptedData }
                grantUriPermissionIfNeed(data, context)
                decryptedCursor.newRow().apply {
                    add(getColumnString("device_id"))
                    add(deviceInfo.macAddress)
                    add(data)
                    add(getColumnString("authority"))
                }
            }
        } while (moveToNext())
    }

    try {
        close()
    } catch (e: Exception) {
        LogUtils.d("CursorExt", "error:" + e.message)
    }
    return decryptedCursor
}

/**
 * A missing column gives index -1 and yields defaultValue, which is the empty string unless given.
 */
fun Cursor.getColumnString(columnName: String, defaultValue: String = ""): String {
    val columnIndex = getColumnIndex(columnName)
    return if (columnIndex.isValidColumnIndex()) getString(columnIndex) else defaultValue
}

fun Int.isValidColumnIndex(): Boolean {
    return this >= 0
}
