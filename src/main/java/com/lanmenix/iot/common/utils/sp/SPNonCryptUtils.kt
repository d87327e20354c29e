/*
 * Plain preference store, one instance per file name, using Context.getSharedPreferences in
 * private mode. The companion caches the instances. Each public method forwards to an inner
 * SPCommonUtils whose getPreferences opens the file once under double-checked locking.
 */
package com.lanmenix.iot.common.utils.sp

import android.content.Context
import android.content.SharedPreferences
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil

class SPNonCryptUtils private constructor(private val spName: String) : ISPUtils {

    companion object {
        /**
         * The default file non_crypt_sp is kept apart from the instances map, so
         * getInstance("non_crypt_sp") returns a separate object over the same file.
         */
        private val defaultLazy = lazy { SPNonCryptUtils("non_crypt_sp") }

        /**
         * 默认的非加密SP实例
         */
        fun getDefault(): ISPUtils {
            return defaultLazy.value
        }

        private val instances: MutableMap<String, ISPUtils> = mutableMapOf()

        /**
         * 如果对应SP不存在，就创建，否则直接获取
         */
        @Synchronized
        fun getInstance(spName: String): ISPUtils {
            // Synchronized on the companion, so concurrent callers with the same name share one
            // object.
            return instances.getOrPut(spName) { SPNonCryptUtils(spName) }
        }
    }

    private val impl: SPCommonUtils =
        object : SPCommonUtils() {
            // Volatile pairs with the lock so the unlocked null check sees a published reference.
            @Volatile
            private var preferences: SharedPreferences? = null

            override fun getPreferences(context: Context): SharedPreferences {
                if (preferences == null) {
                    synchronized(this) {
                        if (preferences == null) {
                            // Only the first context supplied is used. MODE_PRIVATE limits access
                            // to the file to this app.
                            preferences =
                                context.getSharedPreferences(
                                    spName,
                                    Context.MODE_PRIVATE
                                )
                            LogUtil.d("SPNonCryptUtils create sharedPreferences instance for $spName", LogPath.spDir)
                        }
                    }
                }
                return preferences!!
            }
        }

    override fun getAll(context: Context): Map<String, *> {
        return impl.getAll(context)
    }

    override fun remove(context: Context, key: String) {
        impl.remove(context, key)
    }

    override fun <T> put(context: Context, key: String, o: T) {
        impl.put(context, key, o)
    }

    override fun getPreferences(context: Context): SharedPreferences {
        return impl.getPreferences(context)
    }

    override fun <T> get(context: Context, key: String, o: T): T {
        return impl.get(context, key, o)
    }

    override fun contains(context: Context, key: String): Boolean {
        return impl.contains(context, key)
    }
}
