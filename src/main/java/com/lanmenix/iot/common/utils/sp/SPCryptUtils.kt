/*
 * Encrypted preference store, one instance per file name, backed by EncryptedSharedPreferences
 * with an AES-256-GCM master key. Public methods forward to an inner SPCommonUtils whose
 * getPreferences builds the encrypted preferences once under double-checked locking. Creation is
 * tried up to three times, and the preference file is deleted after each failure. A final attempt
 * follows whose exception reaches the caller.
 */
package com.lanmenix.iot.common.utils.sp

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.ContextCompat
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.FileUtil
import java.io.File

class SPCryptUtils private constructor(private val spName: String) : ISPUtils {

    companion object {
        /**
         * getDefault uses the file name crypt_sp and is kept apart from the instances map. As a
         * result, getInstance("crypt_sp") creates a second object over the same file.
         */
        private val defaultLazy = lazy { SPCryptUtils("crypt_sp") }

        /**
         * 默认的加密SP实例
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
            // Synchronized on the companion, so two threads asking for the same name get the same
            // object.
            return instances.getOrPut(spName) { SPCryptUtils(spName) }
        }
    }

    private val impl: SPCommonUtils =
        object : SPCommonUtils() {
            // Volatile so that a thread skipping the lock sees a fully published reference.
            @Volatile
            private var preferences: SharedPreferences? = null

            override fun getPreferences(context: Context): SharedPreferences {
                if (preferences == null) {
                    synchronized(this) {
                        if (preferences == null) {
                            preferences =
                                createPreferences(context)
                        }
                    }
                }
                // Only the first context passed in is used; later contexts are ignored once
                // preferences is set.
                return preferences!!
            }

            /**
             * 最多尝试3次，每次失败后删除SP文件，之后再做最后一次创建
             */
            private fun createPreferences(context: Context): SharedPreferences {
                var num = 1
                var prefs: SharedPreferences?

                while (num < 4) {
                    prefs = try {
                        LogUtil.d("create crypto sp  $spName $num time on ${Thread.currentThread().name}", LogPath.spDir)
                        createEncryptedPreferences(context)
                    } catch (e: Exception) {
                        LogUtil.d("create crypto sp  $spName $num time on ${Thread.currentThread().name} exception : ${e.message}", LogPath.spDir)
                        null
                    }
                    if (prefs != null) {
                        return prefs
                    } else {
                        // Deletes the backing XML file, and with it every stored value for this
                        // name, before the next attempt.
                        deleteCorruptedPrefs(context, spName)
                    }
                    num++
                }

                // num is 4 here. This last call sits outside any try, so its exception propagates
                // out of getPreferences.
                LogUtil.d("create crypto sp  $spName $num time on ${Thread.currentThread().name}", LogPath.spDir)
                return createEncryptedPreferences(context)
            }

            private fun deleteCorruptedPrefs(context: Context, prefsName: String) {
                // The path is the shared_prefs/<name>.xml location under the app's data directory.
                val file = File(ContextCompat.getDataDir(context), "shared_prefs/${prefsName}.xml")
                FileUtil.deleteFile(file.absolutePath)
            }

            private fun createEncryptedPreferences(
                context: Context
            ): SharedPreferences {
                val prefs = EncryptedSharedPreferences.create(
                    context,
                    spName,
                    MasterKey.Builder(context)
                        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
                // Also sets the field directly; getPreferences then assigns the same object again
                // when this returns.
                preferences = prefs
                LogUtil.d("SPCryptUtils create sharedPreferences instance for $spName", LogPath.spDir)
                return prefs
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
