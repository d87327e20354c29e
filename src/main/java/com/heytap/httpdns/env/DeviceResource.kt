/*
 * Bundles device-level dependencies and manages the TAP-GSLB-KEY value and the GSLB timestamps
 * kept in SharedPreferences. On construction it gives the device info a provider that reads
 * tapGslbKey. That key is read through a shared header cache backed by preferences.
 */
package com.heytap.httpdns.env

import android.content.Context
import android.content.SharedPreferences
import com.heytap.common.HeyUnionCache
import com.heytap.common.Logger
import com.heytap.common.iinterface.IDevice
import com.heytap.httpdns.HttpDnsCore
import com.heytap.httpdns.command.GslbHandler
import java.util.concurrent.ExecutorService

class DeviceResource(
    val context: Context,
    val logger: Logger,
    val prefs: SharedPreferences,
    val deviceInfo: IDevice,
    val ioExecutor: ExecutorService
) {
    private val tag = "DeviceResource"
    init {
        deviceInfo?.let { it.setTapGslbKeyProvider { tapGslbKey } }
    }

    private val headerCacheLazy = lazy {
        HttpDnsCore.getOrCreateCache(ioExecutor)
    }

    private val headerCache by headerCacheLazy

    var tapGslbKey: String?
        get() {
            // Loads the key from preferences through the cache and returns its first value, or ""
            // when nothing is stored.
            return headerCache?.preferencesLoader {
                listOfNotNull(prefs.getString("TAP-GSLB-KEY", null))
            }?.key("TAP-GSLB-KEY")?.get("TAP-GSLB-KEY")?.run {
                if (isNotEmpty()) {
                    get(0)
                } else {
                    ""
                }
            } ?: ""
        }
        set(value) {
            if (value.isNullOrEmpty()) {
                return
            }
            logger.debug(tag, "saveTapGslbKey value:" + value)

            // Because this compares against the getter, an unchanged value writes nothing to the
            // cache or preferences.
            if (value != tapGslbKey) {
                headerCache?.memoryLoader()?.put("TAP-GSLB-KEY", listOf(value))
                prefs.edit()?.run {
                    putString("TAP-GSLB-KEY", value)
                    // commit() writes synchronously, unlike apply().
                    commit()
                }

            }
        }

    val gslbTime: Long
        get() {
            return prefs.getLong(GslbHandler.gslbTimeKey, 0)
        }

    fun getHostGslbTime(host: String): Long {
        return prefs.getLong(GslbHandler.hostGslbTimeKeyPrefix + host, 0)
    }

    fun getGslbInfo(host: String): String {
        // A host time of 100 and a global time of 200 give "100,200"; missing keys read as 0.
        return "${getHostGslbTime(host)},${gslbTime}"
    }
}
