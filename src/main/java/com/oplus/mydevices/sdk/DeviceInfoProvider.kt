package com.oplus.mydevices.sdk

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.oplus.mydevices.sdk.internal.IDeviceCallProcessor
import com.oplus.mydevices.sdk.utils.decryptedCursor

/**
 * The app's device cards as the OS "My Devices" panel reads them: a query gives the stored cards
 * decrypted, a call is an event for the app's SDK callbacks. The app itself writes the cards
 * through DeviceInfoManager. Declared with meta-data "oplus.devicecards.provider", which is how
 * the SDK finds this provider's authority.
 */
class DeviceInfoProvider : ContentProvider() {
    private val processor = IDeviceCallProcessor.create()

    override fun onCreate(): Boolean = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?,
                       selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        val context = context ?: return null
        val table = uri.lastPathSegment ?: return null
        val db = DeviceInfoDbOpenHelper(context).getReadableDb() ?: return null
        return db.query(table, null, null, null, null, null, null).decryptedCursor(context)
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? =
        processor.processCall(method, arg ?: "", extras ?: Bundle())

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}
