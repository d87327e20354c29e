/*
 * Keeps the domain white list in four places: SharedPreferences, the local database, an in-memory
 * cache and a server endpoint. Lookups read through a database-backed loader. When the list is
 * empty, stale or never pulled, a network loader fetches the comma-separated list, stores it in
 * the database and records the pull time in the preference "dn_list_pull_time". That timestamp
 * controls the seven-day expiry, the first-run seeding and whether a lookup starts a fetch. One
 * AtomicBoolean stops the background fetch and the manual resend from running at the same time.
 */
package com.heytap.httpdns.whilteList

import com.heytap.common.DatabaseCacheLoader
import com.heytap.common.HeyUnionCache
import com.heytap.common.Logger
import com.heytap.common.RequestDataLoader
import com.heytap.common.iinterface.IApkInfo
import com.heytap.common.util.currentTimeMillis
import com.heytap.common.util.formatCurrentTime
import com.heytap.common.util.stringOrDefault
import com.heytap.httpdns.GlobalDnsEventDispatcher
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.dnsList.DnsIPServiceLogic
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.env.EnvironmentVariant
import com.heytap.httpdns.env.HttpDnsConfig
import com.heytap.httpdns.serverHost.DnsServerClient
import com.heytap.httpdns.serverHost.DnsServerRequest
import com.heytap.httpdns.serverHost.ServerConstants
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

/**
 * @Description 白名单业务
 **/
class DomainWhiteLogic(
    private val dnsEnv: EnvironmentVariant,
    private val dnsConfig: HttpDnsConfig,
    val deviceResource: DeviceResource
    , val databaseHelper: HttpDnsDao
    , val dnsServiceClient: DnsServerClient?
    , private val statHelper: HttpStatHelper?
) {
    private val logger: Logger by lazy {
        deviceResource.logger
    }
    companion object {

        private const val TAG = "WhiteDnsLogic"

        /**
         * The database loader, the network loader and direct memory-cache writes all use this key,
         * so they read and write one cache entry.
         */
        private val CACHE_WHITE_DATABASE_KEY = "white_domain_cache_key"

        /**
         * 缓存数据
         */
        @Volatile
        private var sharedCache: HeyUnionCache<DomainWhiteEntity>? = null

        /**
         * Double-checked locking on the class object creates the cache once per process. Every
         * DomainWhiteLogic instance shares it, and the executor passed on later calls is ignored.
         */
        fun getOrCreateCache(executor: ExecutorService): HeyUnionCache<DomainWhiteEntity> {
            if (sharedCache == null) {
                synchronized(DomainWhiteLogic::class.java) {
                    if (sharedCache == null) {
                        sharedCache = HeyUnionCache.create<DomainWhiteEntity>(
                            executor
                        )
                    }
                }
            }
            return sharedCache!!
        }
    }

    /**
     * Lazy, so the shared cache is created on first use, with this instance's IO executor.
     */
    val cache: HeyUnionCache<DomainWhiteEntity> by lazy {
        getOrCreateCache(deviceResource.ioExecutor)
    }


    /**
     * Shared by the network loader and resendWhiteListRequest. Whichever wins compareAndSet runs
     * the request, and the other returns without fetching.
     */
    private val requestInFlight = AtomicBoolean(false)
    /**
     * Sent as the TAP-APP header. stringOrDefault supplies the value when no IApkInfo service or
     * package name is available.
     */
    private val packageName: String by lazy {
        val apkInfo = HeyCenter.getService(IApkInfo::class.java)
        apkInfo?.packageName().stringOrDefault()
    }

    private val whiteRequest: DnsServerRequest<List<DomainWhiteEntity>> by lazy {
        DnsServerRequest<List<DomainWhiteEntity>>(
            ServerConstants.HttpDnsPath.whiteListPath,
            true,
            mutableMapOf(
                Pair("TAP-APP", packageName)
            )
        ).run {
            addResponseCheck { response -> response?.isSuccess() == true }
            // Reports success or failure to statHelper, then turns the body into entities.
            // Example: body "a.com,,b.com" splits into three parts, the blank one is dropped, and
            // two entities remain. A null result or null body gives null. An empty body splits
            // into one blank part and gives an empty list.
            setResultParser { statusResult ->
                var list: List<DomainWhiteEntity>? = null
                if (statusResult != null && statusResult.isSuccess()) {
                    statHelper?.reportDnsServerResult(
                        true, path(), "", dnsEnv.region,
                        deviceResource.deviceInfo.networkType(), dnsConfig.country(),
                        statusResult.message()
                    )
                } else {
                    statHelper?.reportDnsServerResult(
                        false, path(), "", dnsEnv.region,
                        deviceResource.deviceInfo.networkType(), dnsConfig.country(),
                        statusResult?.message()
                    )
                }
                statusResult?.let {
                    val rawList = it.body()?.split(",")
                    list = if (rawList?.isNotEmpty() == true) {
                        rawList.filter { it.isNotBlank() }.map {
                            DomainWhiteEntity(it)
                        }
                    } else {
                        null
                    }
                }
                list
            }
        }
    }


    /**
     * Reads the white list from the database through the shared cache, under
     * CACHE_WHITE_DATABASE_KEY.
     */
    private val whiteDatabaseLoader: DatabaseCacheLoader<DomainWhiteEntity> by lazy {
        cache.fromDatabase {
            databaseHelper.queryWhiteList()
        }.buildDatabaseLoader(CACHE_WHITE_DATABASE_KEY)
    }

    private val requestNetListLazy: RequestDataLoader<DomainWhiteEntity> by lazy {
        cache.fromNetwork {
            var result: List<DomainWhiteEntity> = emptyList()
            // A caller that loses this race gets the empty list at once instead of waiting for the
            // running request.
            if (requestInFlight.compareAndSet(false, true)) {
                logger.debug(TAG, "send white list request.")
                val listResult = dnsServiceClient?.execute(whiteRequest)
                if (listResult != null) {
                    // Only a non-empty result is saved and moves the pull time forward, so after
                    // an empty reply the list still counts as stale.
                    if (listResult.isNotEmpty()) {
                        databaseHelper.insertWhiteList(listResult)
                        updatePullTime()
                        logger.info(
                            TAG, "get white list from net ," +
                                    "size is ${listResult.size}," +
                                    "update time ${formatCurrentTime()}"
                        )
                    }
                    result = listResult
                }
                // Clears the flag so that later fetches or resendWhiteListRequest can run.
                requestInFlight.set(false)
            } else {
                logger.debug(TAG, "has already request white ..")
            }
            result
        }.expiredWhen {
            isListExpired()
        }.buildRequestLoader(CACHE_WHITE_DATABASE_KEY)
    }


    /**
     * Refreshes from the network when the database gives nothing or the last pull is seven or more
     * days old.
     */
    fun refreshIfStale() {
        val cacheEmpty = getDatabaseLoader().load().isEmpty()
        if (cacheEmpty || isListExpired()) {
            getRequestLoader().refresh()
        }
    }

    /**
     * 设置本地url白名单
     */
    fun initInnerWhiteList(list: List<String>?) {
        if (list == null) {
            return
        }
        val databaseList = databaseHelper.queryWhiteList()
        val lastUpdateTime = deviceResource.prefs.getLong("dn_list_pull_time", 0)
        // Seeds the built-in list only when the database is empty and no pull was ever recorded.
        // The pull time is not set here, so the first lookup still starts a network fetch.
        if (databaseList.isEmpty() && lastUpdateTime == 0L) {
            logger.info(TAG, "setInnerWhiteList:$list")
            list.map {
                DomainWhiteEntity(it)
            }.let {
                databaseHelper.insertWhiteList(it)
            }
        }

    }


    /**
     * Answers from the database loader and may start an asynchronous fetch. This call never waits
     * for that fetch, so a newly fetched list only affects later lookups.
     */
    fun isHostWhiteListed(host: String): Boolean {
        val lastUpdateTime = deviceResource.prefs.getLong("dn_list_pull_time", 0)
        val whiteList = getDatabaseLoader().load().map {
            it.getHost()
        }
        val cacheHit = whiteList.contains(host)
        return if (cacheHit) {
            logger.info(TAG, "host:$host hit cache ," +
                    "last update time is $lastUpdateTime")
            //如果本地缓存白名单 但是从未更新过白名单列表，则拉取最新列表
            if (lastUpdateTime == 0L) {
                // A hit on a list that was never pulled, such as the seeded inner list, still
                // starts a fetch, but the answer stays true.
                getRequestLoader().requestAsync()
            }
            true
        } else {
            // On a miss, a fetch starts only if the list was never pulled or is empty. A miss
            // against a pulled, non-empty list stays a miss until the list expires.
            if (lastUpdateTime == 0L || whiteList.isEmpty()) {
                logger.info(
                    TAG, "host:$host not hit cache，local size is ${whiteList.size}," +
                            "last update time is $lastUpdateTime" +
                            " and will send request "
                )
                getRequestLoader().requestAsync()
            } else {
                logger.info(
                    TAG, "host:$host cache not hit ," +
                            "last update time is $lastUpdateTime"
                )
            }
            false
        }
    }

    @Synchronized
    fun isListExpired(): Boolean {
        val lastUpdateTime = deviceResource.prefs.getLong("dn_list_pull_time", 0)
        // 7 * 24 * 3600_000 = 604,800,000 ms, which is seven days. With no stored time, the
        // default 0 makes the difference the whole current epoch time, so a list that was never
        // pulled always counts as expired.
        return (currentTimeMillis() - lastUpdateTime >= 7 * 24 * 3600_000)
    }

    fun isForceLocalDns(host: String): Boolean {
        // Per-host flag stored under "gslb_force_local_dns_" followed by the host. It is false
        // when absent.
        return deviceResource.prefs.getBoolean("gslb_force_local_dns_$host", false)
    }

    fun buildHostKey(host: String,type:String): String {
        val country = dnsConfig.country()
        // A null or blank country becomes "-1", so the key always has a country part.
        val realCountry = if (country.isNullOrBlank()) {
            "-1"
        } else {
            country
        }
        // Example: host "a.com", type "wifi" and a blank country give "a.comwifi-1".
        return "$host$type$realCountry"
    }

    /**
     * Runs the white-list request synchronously on the caller's thread. Returns true only when a
     * non-empty list arrived and was applied. Returns false when another fetch holds the flag,
     * when the client is null or returns null, or when the list is empty.
     */
    fun resendWhiteListRequest(): Boolean {
        if (requestInFlight.compareAndSet(false, true)) {
            logger.info(TAG, "resend white list request.")
            val listResult = dnsServiceClient?.execute(whiteRequest)
            val result = if (listResult != null) {
                logger.info(
                    TAG, "refresh white list from net ," +
                            "size is ${listResult.size}," +
                            "update time ${formatCurrentTime()}"
                )

                if (listResult.isNotEmpty()) {
                    databaseHelper.insertWhiteList(listResult)
                    updatePullTime()
                    // Writes the new list straight into the memory cache, so lookups see it
                    // without reloading from the database.
                    cache.memoryLoader().put(
                        CACHE_WHITE_DATABASE_KEY,
                        listResult
                    )
                    val needUpdateHostList = listResult.map {
                        it.getHost()
                    }
                    // Tells listeners about every host in the new list.
                    GlobalDnsEventDispatcher.onHostListReceived(needUpdateHostList)
                    // For each host, finds its cached IP entries under the key built from the
                    // current network and country, and clears latelyIp on them.
                    listResult.forEach {
                        val dnHost = deviceResource.deviceInfo.networkKey()
                        val allKey = buildHostKey(it.getHost(),dnHost)

                        val logicList =
                            DnsIPServiceLogic.obtainCache(deviceResource.ioExecutor)
                                .memoryLoader()
                                .get(allKey)
                        logicList.forEach {
                            it.latelyIp = null
                        }
                    }
                    true
                } else {
                    false
                }

            } else {
                null
            }
            requestInFlight.set(false)
            return result ?: false
        } else {
            return false
        }

    }

    /**
     * Writes the host to the database and appends it to the in-memory list under the shared key.
     * The pull time is left unchanged.
     */
    fun addToWhiteList(host: String) {
        databaseHelper.updateWhiteList(listOf(DomainWhiteEntity(host)))
        cache.let {
            val dbService = it.memoryLoader()
            val originList = dbService.get(CACHE_WHITE_DATABASE_KEY)
            val mutableList = originList.toMutableList()
            mutableList.add(DomainWhiteEntity(host))
            dbService.put(
                CACHE_WHITE_DATABASE_KEY,
                mutableList
            )
        }
    }

    /**
     * Records the current time, which isListExpired, isHostWhiteListed and initInnerWhiteList read
     * back.
     */
    @Synchronized
    private fun updatePullTime() {
        deviceResource.prefs.apply {
            edit().putLong(
                "dn_list_pull_time",
                currentTimeMillis()
            ).apply()
        }
    }

    private fun getDatabaseLoader(): DatabaseCacheLoader<DomainWhiteEntity> {
        return whiteDatabaseLoader
    }

    private fun getRequestLoader(): RequestDataLoader<DomainWhiteEntity> {
        return requestNetListLazy
    }
}
