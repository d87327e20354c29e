/*
 * Backs ISharePrefercence with a MultiProcessSharedPreferences file. Reads go straight to the
 * preferences object. Every write goes through one editor that is created at construction and
 * reused for each later call.
 */
package com.oplus.nearx.track.internal.storage.sp

import android.content.Context
import android.content.SharedPreferences
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences

class ProcessSharePreferenceImpl(context: Context, fileName: String) :
    ISharePrefercence {

    /**
     * The cast throws ClassCastException at construction if the factory returns another
     * SharedPreferences type.
     */
    private val preferences: MultiProcessSharedPreferences =
        MultiProcessSharedPreferences.getSharedPreferences(context, fileName) as MultiProcessSharedPreferences
    private val editor: SharedPreferences.Editor = preferences.edit()

    override fun putString(key: String, value: String?) {
        // apply() queues the write asynchronously and reports no result.
        editor.putString(key, value).apply()
    }

    override fun putLong(key: String, value: Long) {
        editor.putLong(key, value).apply()
    }

    override fun getString(key: String, defValue: String?): String? {
        return preferences.getString(key, defValue)
    }

    override fun getInt(key: String, defValue: Int): Int {

        return preferences.getInt(key, defValue)
    }

    override fun getLong(key: String, defValue: Long): Long {
        return preferences.getLong(key, defValue)
    }

    /**
     * Unlike the puts, removal uses commit(), which writes synchronously before returning.
     */
    override fun remove(key: String) {
        editor.remove(key)
        editor.commit()
    }
}
