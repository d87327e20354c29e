/*
 * Finds the HTTP-type address record for a host by reading through a cache keyed on host, carrier
 * name and configured domain unit. On a miss, the DAO acts as the loader. The cache is built once
 * per process in the companion and shared by every instance, so the executor of the first caller
 * is the one kept.
 */
package com.heytap.httpdns.dnsList

import com.heytap.common.HeyUnionCache
import com.heytap.common.bean.DnsType
import com.heytap.common.iinterface.IDevice
import com.heytap.common.util.stringOrDefault
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.env.HttpDnsConfig
import java.util.concurrent.ExecutorService

internal class DnsIPServiceLogic(
    private val dnsConfig: HttpDnsConfig,
    internal val deviceResource: DeviceResource,
    internal val database: HttpDnsDao) {

    val cache: HeyUnionCache<AddressInfo> by lazy { obtainCache(deviceResource.ioExecutor) }

    private val deviceInfo: IDevice by lazy { deviceResource.deviceInfo }


    /**
     * Example: host "a.com", port "X" and a blank unit give "a.comX-1". A null port is written as
     * "null" by the template.
     */
    fun buildCacheKey(host: String, port: String?): String {
        // "-1" stands in for an empty domain unit
        val domainUnit = dnsConfig.domainUnit.let { if (it.isBlank()) "-1" else it }
        return "$host$port$domainUnit"
    }

    internal fun queryAddressInfo(host: String): AddressInfo? {
        val carrier = deviceInfo.carrierName
        val cacheKey = buildCacheKey(host, carrier)
        val dbGetOp = {
            val info = database.getAddressInfo(host, DnsType.TYPE_HTTP, carrier.stringOrDefault())
            info?.let{ listOf(it) } ?: emptyList()
        }

        // The loader wraps the single DAO row in a list, so getOrNull(0) returns that row, or null
        // when nothing is stored.
        val info = cache.loader(dbGetOp).key(cacheKey).get().let {
            it.getOrNull(0)
        }
        return info
    }
    companion object {

        /**
         * Volatile lets the unsynchronized first null check see a fully built cache; the second
         * check inside the lock stops a duplicate create.
         */
        @Volatile
        private var sharedCache: HeyUnionCache<AddressInfo>? = null


        internal  fun obtainCache(executor: ExecutorService): HeyUnionCache<AddressInfo> {
            if (sharedCache == null) {
                synchronized(DnsIPServiceLogic::class.java) {
                    if (sharedCache == null) {
                        sharedCache = HeyUnionCache.create(executor)
                    }
                }
            }
            return sharedCache!!
        }
    }
}
