/*
 * Wraps a cursor so that each getString call decrypts the column value with an algorithm keyed to
 * the given ssoid. Columns listed as not encrypted by AccountInfo or SecondaryTokenInfo, and the
 * column authToken, pass through unchanged. Null values stay null.
 */
package com.platform.usercenter.ac.storage.cursor

import android.database.Cursor
import android.database.CursorWrapper

import com.platform.usercenter.ac.storage.table.AccountInfo
import com.platform.usercenter.ac.storage.table.SecondaryTokenInfo
import com.platform.usercenter.basic.annotation.Keep

@Keep
class SecurityCursor(cursor: Cursor, ssoid: String) :
    CursorWrapper(cursor) {

    private val ignoreField = AccountInfo.ignoreEncrypt +
            SecondaryTokenInfo.ignoreEncrypt + arrayOf("authToken")

    /**
     * Lazy, so the algorithm is built only on the first value that needs decrypting.
     */
    private val mAlgorithm: MyCoderAlgorithm by lazy { MyCoderAlgorithm(ssoid) }

    override fun getString(columnIndex: Int): String? {
        val value = super.getString(columnIndex) ?: return null
        val columnName = getColumnName(columnIndex)
        // The match uses the exact column name, so an aliased column would be decrypted.
        return if (ignoreField.contains(columnName)) value
        else mAlgorithm.decrypt(value)
    }

}
