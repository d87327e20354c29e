/*
 * Implements SharedPreferences with no storage behind it. Each getter hands back the caller's
 * default, and each editor discards its writes while still reporting success.
 */
package com.oplus.nearx.track.internal.storage.sp

import android.content.SharedPreferences

/**
 * Preferences that keep nothing: every read gives its default and writes are dropped. Used when the
 * preferences file can't be opened.
 */
class EmptySharePreferenceImpl : SharedPreferences {

    /**
     * A new empty map is built on each call, so changes the caller makes to it affect nothing.
     */
    override fun getAll(): MutableMap<String, *> = mutableMapOf<String, Any>()

    override fun getString(key: String?, defValue: String?): String? = defValue

    /**
     * The caller's own set instance is returned unchanged.
     */
    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? = defValues

    override fun getInt(key: String?, defValue: Int): Int = defValue

    override fun getLong(key: String?, defValue: Long): Long = defValue

    override fun getFloat(key: String?, defValue: Float): Float = defValue

    override fun getBoolean(key: String?, defValue: Boolean): Boolean = defValue

    /**
     * This is false for every key, even right after a put through edit.
     */
    override fun contains(key: String?): Boolean = false

    /**
     * A new editor is created per call. It holds no state.
     */
    override fun edit(): SharedPreferences.Editor = EmptyEditor()

    /**
     * Listeners are never kept or called, because no value ever changes.
     */
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
    }

    /**
     * Each method returns this so that chained calls keep working.
     */
    private class EmptyEditor : SharedPreferences.Editor {
        override fun putString(key: String?, value: String?) = this
        override fun putStringSet(key: String?, values: MutableSet<String>?) = this
        override fun putInt(key: String?, value: Int) = this
        override fun putLong(key: String?, value: Long) = this
        override fun putFloat(key: String?, value: Float) = this
        override fun putBoolean(key: String?, value: Boolean) = this
        override fun remove(key: String?) = this
        override fun clear() = this
        /**
         * Reports success although nothing is written.
         */
        override fun commit() = true
        override fun apply() {}
    }
}
