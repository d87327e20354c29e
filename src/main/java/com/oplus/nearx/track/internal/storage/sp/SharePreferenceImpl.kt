/*
 * Stores preferences in a private per-app SharedPreferences file named by fileName. If the file
 * cannot be opened, the failure is logged and the object falls back to EmptySharePreferenceImpl,
 * so its methods can still be called after the error. All writes share one editor created at
 * construction: puts use apply, and remove uses commit.
 */
package com.oplus.nearx.track.internal.storage.sp

import android.content.Context
import android.content.SharedPreferences
import com.oplus.nearx.track.internal.utils.logger

class SharePreferenceImpl(context: Context, fileName: String) :
    ISharePrefercence {

    companion object {
        private const val TAG = "SharePreferenceImpl"

    }

    /**
     * The exception is caught here, so constructing this class does not throw when
     * getSharedPreferences fails.
     */
    private val preferences: SharedPreferences = try {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    } catch (e: Exception) {
        logger.e(
            TAG, e.toString()

        )
        EmptySharePreferenceImpl()
    }
    /**
     * The editor comes from whichever preferences object was chosen, including the fallback.
     */
    private val editor: SharedPreferences.Editor = preferences.edit()

    override fun putString(key: String, value: String?) {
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
     * commit() writes synchronously, unlike the apply() calls used by the puts.
     */
    override fun remove(key: String) {
        editor.remove(key)
        editor.commit()
    }
}
