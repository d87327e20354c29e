/*
 * Gives key-value preference storage one shape, so the single-process and multi-process backends
 * can be swapped.
 */
package com.oplus.nearx.track.internal.storage.sp

interface ISharePrefercence {
    fun putString(key: String, value: String?)
    fun putLong(key: String, value: Long)
    /**
     * Both getters return defValue when the key is absent.
     */
    fun getString(key: String, defValue: String?): String?
    fun getInt(key: String, defValue: Int): Int
    fun getLong(key: String, defValue: Long): Long
    fun remove(key: String)
}
