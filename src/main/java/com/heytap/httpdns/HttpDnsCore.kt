/*
 * Wires together the HTTP DNS pieces (device resources, server hosts, domain white list, combined
 * HTTP/all-network resolution, unit sets and GSLB commands) and plugs them into HeyCenter as
 * interceptors and request/response header chains. Construction order matters: device resources
 * come first, then server hosts, then a shared server client used by the white list and the
 * combined logic, and the header chains are registered last. Requests get TAP-SET, GSLB and
 * Route-Data headers, while responses feed GSLB commands and keys back. Connection outcomes mark
 * cached IPs as good or bad, and a resolution refresh is scheduled when a failure leaves no usable
 * address.
 */
package com.heytap.httpdns

import android.content.SharedPreferences
import android.net.Uri
import android.util.Base64
import com.heytap.common.HeyUnionCache
import com.heytap.common.bean.DnsType
import com.heytap.common.iinterface.HttpDns
import com.heytap.common.iinterface.IDevice
import com.heytap.common.iinterface.IReqHeaderChain
import com.heytap.common.iinterface.IRspHeaderChain
import com.heytap.common.iinterface.IUrlParse
import com.heytap.common.util.currentTimeMillis
import com.heytap.common.util.stringOrDefault
import com.heytap.httpdns.allnetHttpDns.AllnetDnsConfig
import com.heytap.httpdns.allnetHttpDns.AllnetHttpDnsLogic
import com.heytap.httpdns.command.GslbHandler
import com.heytap.httpdns.dns.DnsCombineInterceptor
import com.heytap.httpdns.dns.DnsCombineLogic
import com.heytap.httpdns.dnsList.AddressInfo
import com.heytap.httpdns.dnsList.DnsIPServiceLogic
import com.heytap.httpdns.domainUnit.DomainUnitLogic
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.env.EnvironmentVariant
import com.heytap.httpdns.env.HttpDnsConfig
import com.heytap.httpdns.serverHost.DnsServerClient
import com.heytap.httpdns.serverHost.DnsServerHostGet
import com.heytap.httpdns.serverHost.ServerHostManager
import com.heytap.httpdns.whilteList.DomainWhiteInterceptor
import com.heytap.httpdns.whilteList.DomainWhiteLogic
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.heytap.trace.IAppTrace
import okhttp3.httpdns.IpInfo
import java.util.concurrent.ExecutorService

class HttpDnsCore constructor(
    private val heyCenter: HeyCenter,
    private val environmentVariant: EnvironmentVariant,
    private val httpDnsConfig: HttpDnsConfig,
    private val allnetDnsConfig: AllnetDnsConfig,
    private val dnsDao: HttpDnsDao,
    private val spConfig: SharedPreferences,
    private val appTrace: IAppTrace?,
    private val executorService: ExecutorService?
) : HttpDns {

    /**
     * Shared by every logic object built in init; its ioExecutor runs all background refreshes in
     * this class.
     */
    val deviceResource: DeviceResource

    var serverHostManager: ServerHostManager
        private set

    /**
     * Always built, whatever the enable flags, so white-list queries keep working when both
     * resolvers are off.
     */
    val domainWhiteLogic: DomainWhiteLogic

    /**
     * Stays null unless HTTP DNS or all-network DNS is enabled.
     */
    private var domainUnitLogic: DomainUnitLogic? = null

    /**
     * Null when both resolvers are disabled; every method that goes through it then returns null
     * or false instead of resolving.
     */
    var dnsCombineLogic: DnsCombineLogic? = null
        private set

    private var dnsIPServiceLogic: DnsIPServiceLogic? = null

    // GslbHandler 在首次访问时才构造
    private val gslbHandlerLazy: Lazy<GslbHandler> = lazy { GslbHandler(this) }
    /**
     * Reading this getter builds the handler on first use; buildRequestHeaders and
     * handleResponseHeaders both reach it.
     */
    val gslbHandler: GslbHandler
        get() = gslbHandlerLazy.value

    companion object {
        @Volatile
        private var cache: HeyUnionCache<String>? = null

        fun getOrCreateCache(executor: ExecutorService): HeyUnionCache<String>? {
            if (cache == null) {
                synchronized(HttpDnsCore::class.java) {
                    if (cache == null) {
                        cache = HeyUnionCache.create(executor)
                    }
                }
            }
            return cache
        }
    }

    init {
        // The IDevice component must already be registered with HeyCenter, or the non-null
        // assertion throws during construction.
        val device = heyCenter.getComponent(IDevice::class.java)!!
        val httpStatHelper = heyCenter.getComponent(HttpStatHelper::class.java)

        deviceResource = DeviceResource(
            heyCenter.context,
            heyCenter.logger,
            spConfig,
            device,
            executorService ?: HeyCenter.ioExecutor()
        )

        // Needs deviceResource, so it must stay after that assignment.
        serverHostManager = ServerHostManager(
            environmentVariant,
            httpDnsConfig,
            deviceResource,
            dnsDao,
            httpStatHelper
        )
        // DnsServerClient 延迟构造，白名单逻辑与 DNS 合并逻辑共用同一实例
        val dnsServerClientLazy: Lazy<DnsServerClient> = lazy {
            DnsServerClient(
                environmentVariant,
                deviceResource.logger,
                appTrace,
                DnsServerHostGet.create(environmentVariant, serverHostManager),
                deviceResource
            )
        }
        // Reading dnsServerClientLazy.value here creates the client; the combined logic below
        // reads the same lazy and gets the same instance.
        domainWhiteLogic = DomainWhiteLogic(
            environmentVariant,
            httpDnsConfig,
            deviceResource,
            dnsDao,
            dnsServerClientLazy.value,
            httpStatHelper
        )
        // Built-in white-list entries load off the calling thread, so early isInWhiteList checks
        // may not see them yet.
        deviceResource.ioExecutor.execute { domainWhiteLogic.initInnerWhiteList(httpDnsConfig.innerWhiteList) }

        heyCenter.addInterceptor(DomainWhiteInterceptor(domainWhiteLogic, heyCenter.logger))

        // The combined logic, its interceptor, unit-set logic and IP-service logic are created
        // only when at least one resolver is enabled.
        if (httpDnsConfig.enable || allnetDnsConfig.enable) {
            val logic = DnsCombineLogic(
                environmentVariant,
                httpDnsConfig,
                deviceResource,
                dnsDao,
                dnsServerClientLazy.value,
                httpStatHelper
            )
            AllnetHttpDnsLogic.setRegion(environmentVariant.region)
            heyCenter.addInterceptor(
                DnsCombineInterceptor(
                    logic,
                    heyCenter.logger,
                    httpDnsConfig.enable,
                    allnetDnsConfig.enable,
                    allnetDnsConfig.externalDns
                )
            )
            dnsCombineLogic = logic
            domainUnitLogic = DomainUnitLogic(
                httpDnsConfig,
                deviceResource,
                dnsDao,
                httpStatHelper
            )
            dnsIPServiceLogic = DnsIPServiceLogic(
                httpDnsConfig,
                deviceResource,
                dnsDao
            )
        }

        // All-network initialisation also needs its own flag; HTTP DNS alone does not trigger it.
        if (allnetDnsConfig.enable) {
            AllnetHttpDnsLogic.initialize(
                deviceResource.context,
                allnetDnsConfig.appId,
                allnetDnsConfig.appSecret,
                allnetDnsConfig.appVersion,
                executorService ?: HeyCenter.ioExecutor(),
                deviceResource
            )
        }

        // Registered after every field is assigned, since these callbacks use gslbHandler and
        // deviceResource.
        heyCenter.addRequestHeaderChain(object : IReqHeaderChain {
            override fun requestHeaders(url: String): Map<String, String> {
                return buildRequestHeaders(url)
            }
        })

        heyCenter.addResponseHeaderChain(
            object :
                IRspHeaderChain {
                override fun handleResponseHeader(url: String, headerGet: (String) -> String?) {
                    handleResponseHeaders(url, headerGet)
                }
            }
        )
    }

    fun resetWhiteList() {
        domainWhiteLogic.refreshIfStale()
    }

    /**
     * A URL with no host or an empty host yields no headers at all. For host "a.com" with the
     * preference gslb_force_local_dns_a.com set to true, TAP-SET is left out entirely.
     */
    fun buildRequestHeaders(url: String): Map<String, String> {
        val uri = Uri.parse(url)
        val host = uri.host
        if (host.isNullOrEmpty()) return emptyMap()
        val headers = mutableMapOf<String, String>()
        if (!isGslbForceLocalDns(host)) {
            // TAP-SET is sent empty unless a unit set is known and is not
            // DomainUnitLogic.specialNullSet.
            headers["TAP-SET"] = ""
            getDnUnitSet(host)?.let { dnSet ->
                if (dnSet != DomainUnitLogic.specialNullSet) {
                    headers["TAP-SET"] = dnSet
                }
            }
        }
        // GSLB headers are merged after TAP-SET and may overwrite it; Route-Data is written last
        // and is always present.
        headers.putAll(gslbHandler.getHeaders(host))
        headers["Route-Data"] = buildRouteData()
        return headers
    }

    /**
     * 从响应头读取 TAP-GSLB / TAP-GSLB-KEY，分别交给 gslbHandler 与 deviceResource 处理。
     */
    fun handleResponseHeaders(url: String, headerGet: (String) -> String?) {
        // Each header is handled on its own, and an absent header is ignored.
        val gslb = headerGet("TAP-GSLB")
        if (gslb != null) gslbHandler.handleCommand(Uri.parse(url), gslb)
        val gslbKey = headerGet("TAP-GSLB-KEY")
        if (gslbKey != null) deviceResource.tapGslbKey = gslbKey
    }

    /**
     * With sync the caller gets the refresh result; otherwise the work goes to the IO executor and
     * false is returned at once. Without force, a request is sent only when the list has expired.
     */
    fun refreshWhiteList(force: Boolean, sync: Boolean): Boolean {
        val refreshWhiteList = {
            if (force) {
                domainWhiteLogic.resendWhiteListRequest()
            } else {
                if (domainWhiteLogic.isListExpired()) domainWhiteLogic.resendWhiteListRequest() else false
            }
        }
        return if (sync) {
            refreshWhiteList()
        } else {
            deviceResource.ioExecutor.execute(RefreshWhiteListRunnable(refreshWhiteList))
            false
        }
    }

    override fun addWhiteList(host: String) {
        domainWhiteLogic.addToWhiteList(host)
    }

    /**
     * The return inside let leaves the function directly; a null combined logic gives false.
     */
    fun refreshDnUnitSet(host: String, sync: Boolean): Boolean {
        return dnsCombineLogic?.let {
            return if (sync) {
                it.updateDnsInfo(host, false, needUpdate = true, needDelayClearCache = true)
            } else {
                // This task is built only when sync is false, so the background update runs with
                // needDelayClearCache false, while the synchronous path passes true.
                deviceResource.ioExecutor.execute(RefreshDnUnitSetTask(it, this, sync, host))
                false
            }
        } ?: false
    }

    fun isInWhiteList(host: String): Boolean {
        return domainWhiteLogic.isHostWhiteListed(host)
    }

    fun getDnUnitSet(host: String): String? {
        return dnsCombineLogic?.getDnUnitSet(host)
    }

    fun updateDnUnitSet(host: String, async: Boolean): Boolean {
        return dnsCombineLogic?.updateDnsInfo(host, false, async, false) ?: false
    }

    /**
     * 根据连接结果标记匹配到的 IP 成功或失败；失败且无可用 IP 时异步刷新该域名的解析结果。
     */
    override fun markIpState(
        host: String,
        port: Int?,
        connIp: String,
        success: Boolean,
        errorMsg: String
    ) {
        // Hosts outside the white list are ignored, so their IP states are never recorded.
        if (!isInWhiteList(host)) return
        val dnCombine = dnsCombineLogic
        // With no combined logic or no cached entry, a new HTTP-type AddressInfo for the current
        // carrier is used, so the later steps still run.
        val addressInfo = dnCombine?.getAddressInfo(host)
            ?: AddressInfo(host, DnsType.TYPE_HTTP.value(), deviceResource.deviceInfo.carrierName.stringOrDefault())
        val carrier = deviceResource.deviceInfo.carrierName
        val dnSet = dnsCombineLogic?.getDnUnitSet(host).stringOrDefault()
        // An IP matches when its carrier equals the device carrier (case-sensitive) and connIp is
        // among its resolved addresses; a null port accepts every port.
        val ipMatchList = addressInfo.ipList.filter { ipInfo: IpInfo ->
            val inetAddressStrList = ipInfo.inetAddressList?.map { it.hostAddress }
            ipInfo.carrier.equals(carrier, false)
                && inetAddressStrList?.contains(connIp) == true
        }.filter {
            port == null || port == it.port
        }

        // Collects the IPs whose state is persisted: each success where markSuccess returns true,
        // plus every failure.
        val matchFail = mutableListOf<IpInfo>()
        ipMatchList.forEach {
            if (success) {
                // With several matches, latelyIp ends up as the last one in list order.
                addressInfo.latelyIp = it
                if (it.markSuccess()) {
                    matchFail.add(it)
                    deviceResource.logger.debug("HttpDnsCore", "mark ip success:$it")
                }
            } else {
                it.markFailed(1, currentTimeMillis(), errorMsg)
                deviceResource.logger.info("HttpDnsCore", "mark IP failed:$it")
                matchFail.add(it)
            }
        }

        dnsDao.updateIpList(matchFail)

        // The availability check runs on the IO thread after the marks above, so it sees the
        // updated states.
        deviceResource.ioExecutor.execute {
            if (!addressInfo.isAddressAvailable() && !success) {
                deviceResource.logger.info(
                    "HttpDnsCore",
                    "refresh dns dnSet $dnSet for has not available ip info"
                )
                // When unit sets are enabled, a host whose unit set came back empty is not
                // refreshed here.
                if (!httpDnsConfig.enableDnUnitSet || dnSet.isNotEmpty()) {
                    dnsCombineLogic?.updateAddressInfo(addressInfo, false, async = false, forceUpdate = false)
                }
            }
        }
    }

    fun setDnUnitIp(
        host: String,
        dnUnitSet: String,
        ttl: Long,
        type: String,
        replace: Boolean
    ): Boolean {
        // The DNS info refresh runs only after updateDnUnitIp reports true; otherwise the result
        // is false.
        return if (
            dnsCombineLogic?.updateDnUnitIp(host, dnUnitSet, ttl, type, replace) == true
        ) {
            dnsCombineLogic?.updateDnsInfo(host, false, true, false) ?: false
        } else false
    }

    /**
     * 构造 Route-Data 头值：各字段以控制字符 0x01 分隔，UTF-8 编码后做无换行的 Base64。
     */
    private fun buildRouteData(): String =
            StringBuilder()
                .append("1")
                .append("\u0001")
                .append(deviceResource.deviceInfo.model)
                .append("\u0001")
                .append(httpDnsConfig.appId)
                .append("\u0001")
                .append(deviceResource.deviceInfo.romVersion)
                .append("\u0001")
                .append(deviceResource.deviceInfo.osVersion)
                .append("\u0001")
                .append(httpDnsConfig.appVersion)
                .append("\u0001")
                .append(httpDnsConfig.region)
                .toString()
                .toByteArray(Charsets.UTF_8)
                .let { Base64.encode(it, Base64.NO_WRAP) }
                .let { String(it, Charsets.UTF_8) }

    private fun isGslbForceLocalDns(host: String): Boolean =
            deviceResource.prefs
                .getBoolean("gslb_force_local_dns_$host", false)

    /**
     * Returns 0 when both resolvers are off, 1 for white-listed hosts with HTTP DNS on, and
     * otherwise the all-network type for non-IP hosts when that resolver is on. A missing
     * IUrlParse service counts as "not an IP".
     */
    override fun getDnsType(host: String): Int {
        if (!httpDnsConfig.enable && !allnetDnsConfig.enable) {
            return 0
        } else {
            var result = 0
            val urlParse = HeyCenter.getService(IUrlParse::class.java)

            if (httpDnsConfig.enable && isInWhiteList(host)) {
                result = 1
            } else if (urlParse?.isIp(host) != true && allnetDnsConfig.enable) {
                // can not use http dns, open allnet
                result = AllnetHttpDnsLogic.getDnsType()
            }

            return result
        }
    }

    /**
     * 仅全网 DNS 类型的连接结果会回写给 AllnetHttpDnsLogic，其它类型不处理。
     */
    override fun reportConnectResult(
        url: String,
        ip: String,
        type: Int,
        isResultFromCache: Boolean,
        isConnected: Boolean,
        error: String
    ) {
        // Results are forwarded only for the all-network type, and only while that resolver is
        // enabled.
        if (type == DnsType.TYPE_HTTP_ALLNET.value()) {
            ConnectResult().run {
                connected = isConnected
                fromCache = isResultFromCache
                this.ip = error
                if (allnetDnsConfig.enable) {
                    AllnetHttpDnsLogic.reportConnectResult(
                        allnetDnsConfig.externalDns, url, ip, this
                    )
                }
            }
        }
    }

    /**
     * Wraps the refresh closure so refreshWhiteList can hand it to the IO executor; the closure's
     * Boolean result is discarded.
     */
    private class RefreshWhiteListRunnable(
        private val refreshWhiteList: Function0<Boolean>
    ) : Runnable {
        override fun run() {
            refreshWhiteList()
        }
    }

    private class RefreshDnUnitSetTask(
        private val logic: DnsCombineLogic,
        private val outer: HttpDnsCore,
        private val sync: Boolean,
        private val host: String
    ) : Runnable {
        override fun run() {
            logic.updateDnsInfo(host, false, needUpdate = true, needDelayClearCache = sync)
        }
    }
}
