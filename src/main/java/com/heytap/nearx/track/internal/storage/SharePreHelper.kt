/*
 * Hands out a key-value store chosen on each call. When tracking is enabled, it returns a lazily
 * created private preferences file named track_sp. Otherwise it returns a shared no-op store that
 * drops writes and gives back the caller's defaults. A caller that keeps the returned reference
 * keeps whichever store was chosen at fetch time, even if the enabled state later changes.
 */
package com.heytap.nearx.track.internal.storage

import android.content.Context
import com.heytap.nearx.track.internal.common.content.GlobalConfigHelper
import com.heytap.nearx.track.internal.extension.isTrackEnabled

object SharePreHelper {

    fun getSharePreIO(): ISharePreIO {
        return if (isTrackEnabled()) {
            trackSpIO
        } else {
            EmptySharePreIO.getInstance()
        }
    }

    /**
     * Created on the first enabled access, so the global context must be available by then.
     */
    private val trackSpIO: ISharePreIO by lazy {
        SharePreIO(GlobalConfigHelper.getContext(), "track_sp")
    }

    private class SharePreIO(context: Context, tableName: String) : ISharePreIO {

        private val sharedPreferences = context.getSharedPreferences(tableName, Context.MODE_PRIVATE)
        /**
         * One editor is reused for every write, and each put is followed by apply, which writes to
         * disk asynchronously and reports no failure.
         */
        private val editor = sharedPreferences.edit()

        override fun putLong(key: String, value: Long) {
            editor.putLong(key, value).apply()
        }

        override fun putString(key: String, value: String?) {
            editor.putString(key, value).apply()
        }

        override fun getLong(key: String, defValue: Long): Long {
            return sharedPreferences.getLong(key, defValue)
        }

        override fun getString(key: String, defValue: String?): String? {
            return sharedPreferences.getString(key, defValue)
        }

    }

    private class EmptySharePreIO : ISharePreIO {
        override fun putLong(key: String, value: Long) {
            // do nothing
        }

        override fun putString(key: String, value: String?) {
            // do nothing
        }

        override fun getLong(key: String, defValue: Long): Long {
            return defValue
        }

        override fun getString(key: String, defValue: String?): String? {
            return defValue
        }

        companion object {
            /**
             * A single instance, created on first request and shared by all callers while tracking
             * is disabled.
             */
            private val instanceLazy = lazy { EmptySharePreIO() }
            fun getInstance(): EmptySharePreIO {
                return instanceLazy.value
            }
        }

    }
}
