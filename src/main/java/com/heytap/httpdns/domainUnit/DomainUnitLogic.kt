/*
 * Resolves and stores the domain unit set for a host under a key made from the host and the
 * configured aug value. Reads go through a process-wide union cache. On a lookup, its database
 * loader queries the host's rows and keeps only those whose aug and adg match the current config
 * and device. Writes put the entity into the cache's memory layer and then insert it into the
 * database. The logger and cache are resolved lazily on first use.
 */
package com.heytap.httpdns.domainUnit

import com.heytap.common.HeyUnionCache
import com.heytap.common.Logger
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.env.HttpDnsConfig
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import java.util.concurrent.ExecutorService

class DomainUnitLogic(
    val dnsConfig: HttpDnsConfig,
    val deviceResource: DeviceResource,
    val databaseHelper: HttpDnsDao,
    private val statHelper: HttpStatHelper?
) {
    private val loggerLazy = lazy { deviceResource.logger }
    private val logger by loggerLazy
    /**
     * Lazy, so the shared cache is created from the device's I/O executor only when unionCache is
     * first read.
     */
    private val cacheLazy = lazy {
        getOrCreateCache(deviceResource.ioExecutor)
    }
    val unionCache: HeyUnionCache<DomainUnitEntity> by cacheLazy

    companion object {
        private val logTag = "DnUnitLogic"
        private val emptyUnitSet = "-1"
        val specialNullSet = "special-null-set"

        @Volatile
        private var sharedCache: HeyUnionCache<DomainUnitEntity>? = null

        // One cache instance is shared by all DomainUnitLogic objects.
        fun getOrCreateCache(executor: ExecutorService): HeyUnionCache<DomainUnitEntity> {
            // This is double-checked locking. @Volatile publishes the write across threads, and
            // the second check inside the lock stops two racing threads from each creating a
            // cache.
            if (sharedCache == null) {
                synchronized(DomainUnitLogic::class.java) {
                    if (sharedCache == null) {
                        sharedCache = HeyUnionCache.create(executor)
                    }
                }
            }
            return sharedCache!!
        }
    }

    // Cache key is "<host>#<aug>", with "-1" when aug is blank.
    fun getCacheKey(host: String): String {
        val ins = dnsConfig.aug
        val unitSet = if (ins.isBlank()) emptyUnitSet else ins
        return "$host#$unitSet"
    }

    fun getDnUnitSet(host: String): String? {
        val key = getCacheKey(host)
        // Returns the dnUnitSet of the first matching entity, or null when no row matches the
        // current aug and adg.
        return unionCache.databaseLoader {
            val unitSet = dnsConfig.aug
            databaseHelper.queryDomainUnit(host)
                .filter { it.aug == unitSet }
                .filter { it.adg == deviceResource.deviceInfo.adg }
        }.key(key).get().firstOrNull()?.dnUnitSet
    }

    fun directSave(
        host: String,
        dnUnitSet: String,
        expiredTime: Long,
        type: String,
        sync: Boolean): Boolean {
        // An empty host or set is rejected with false before the cache or database is touched.
        if (host.isEmpty() || dnUnitSet.isEmpty()) {
            return false
        }
        logger.info(
            logTag,
            "directSave. host:$host, dnUnitSet:$dnUnitSet, expiredTime:$expiredTime,type:$type , sync:$sync"
        )
        val entity = DomainUnitEntity(dnUnitSet,0,host)
        val key = getCacheKey(host)
        // The entity is tagged with the current aug and adg so the filters in getDnUnitSet match
        // it when it is read back under the same key.
        entity.aug = dnsConfig.aug
        entity.adg = deviceResource.deviceInfo.adg
        unionCache.memoryLoader().put(key, listOf(entity))
        databaseHelper.insertDomainUnit(entity)
        return true
    }

}
