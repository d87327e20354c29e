/*
 * Defines string and long key-value storage, where callers supply the value to return for absent
 * keys.
 */
package com.heytap.nearx.track.internal.storage

/**
 *Description: Share preference operation interface
 */
interface ISharePreIO {

    fun putString(key: String, value: String?)

    fun getString(key: String, defValue: String?): String?

    fun putLong(key: String, value: Long)

    fun getLong(key: String, defValue: Long): Long

}
