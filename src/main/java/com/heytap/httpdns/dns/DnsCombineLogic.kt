package com.heytap.httpdns.dns

import com.heytap.common.bean.DnsType
import com.heytap.common.util.currentTimeMillis
import com.heytap.common.util.stringOrDefault
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.dnsList.AddressInfo
import com.heytap.httpdns.dnsList.DnsIPServiceLogic
import com.heytap.httpdns.domainUnit.DomainUnitLogic
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.env.EnvironmentVariant
import com.heytap.httpdns.env.HttpDnsConfig
import com.heytap.httpdns.serverHost.DnsServerClient
import com.heytap.httpdns.serverHost.DnsServerRequest
import com.heytap.httpdns.serverHost.ServerConstants
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import okhttp3.httpdns.IpInfo
import org.json.JSONObject
import java.net.InetAddress
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Resolves white-listed hosts through the HTTP DNS server: the answer (unit set and addresses, each
 * with a time to live) is kept in the shared address cache and the database, and read from there
 * until it runs out or fails.
 */
class DnsCombineLogic(
    private val env: EnvironmentVariant,
    val dnsConfig: HttpDnsConfig,
    private val deviceResource: DeviceResource,
    private val dnsDao: HttpDnsDao,
    private val dnsServerClient: DnsServerClient,
    private val statHelper: HttpStatHelper?
) {
    private val ipServiceLogic = DnsIPServiceLogic(dnsConfig, deviceResource, dnsDao)
    private val domainUnitLogic = DomainUnitLogic(dnsConfig, deviceResource, dnsDao, statHelper)

    private val carrier: String
        get() = deviceResource.deviceInfo.carrierName.stringOrDefault()

    private fun cacheKey(host: String) = ipServiceLogic.buildCacheKey(host, carrier)

    fun getAddressInfo(host: String): AddressInfo? = ipServiceLogic.queryAddressInfo(host)

    fun getDnUnitSet(host: String): String? =
        domainUnitLogic.getDnUnitSet(host) ?: getAddressInfo(host)?.dnUnitSet?.takeIf { it.isNotEmpty() }

    /** The host's unit set and its usable addresses, asking the server when none are left. */
    fun queryUnitIpList(url: URL): Pair<String?, List<IpInfo>?> {
        val host = url.host
        var info = getAddressInfo(host)
        if (info == null || !info.isAddressAvailable()) {
            updateDnsInfo(host, false, needUpdate = true, needDelayClearCache = true)
            info = getAddressInfo(host)
        }
        val ips = info?.availableIps()?.sortedByDescending { it.weight }
        return getDnUnitSet(host) to ips
    }

    /**
     * Asks the server for host's addresses unless onlyCache is set or, without needUpdate, usable
     * ones are cached. Without needDelayClearCache the cached ones go before the request.
     */
    fun updateDnsInfo(host: String, onlyCache: Boolean, needUpdate: Boolean, needDelayClearCache: Boolean): Boolean {
        val cached = getAddressInfo(host)
        if (onlyCache || (!needUpdate && cached?.isAddressAvailable() == true)) {
            return cached != null
        }
        if (!needDelayClearCache) {
            ipServiceLogic.cache.memoryLoader().remove(cacheKey(host))
        }
        val info = dnsServerClient.execute(dnsRequest(host)) ?: return false
        dnsDao.updateAddressInfo(info)
        ipServiceLogic.cache.memoryLoader().put(cacheKey(host), listOf(info))
        if (info.dnUnitSet.isNotEmpty()) {
            val ttl = info.ipList.maxOfOrNull { it.ttl } ?: 0
            domainUnitLogic.directSave(host, info.dnUnitSet, currentTimeMillis() + ttl * 1000, "http", true)
        }
        return true
    }

    fun updateAddressInfo(addressInfo: AddressInfo, onlyCache: Boolean, async: Boolean, forceUpdate: Boolean) {
        val update = { updateDnsInfo(addressInfo.host, onlyCache, forceUpdate || !addressInfo.isAddressAvailable(), true) }
        if (async) deviceResource.ioExecutor.execute { update() } else update()
    }

    /** Saves a unit set that the app was given for host; the caller then refreshes its addresses. */
    fun updateDnUnitIp(host: String, dnUnitSet: String, ttl: Long, type: String, replace: Boolean): Boolean {
        if (!replace && getDnUnitSet(host) == dnUnitSet) return false
        return domainUnitLogic.directSave(host, dnUnitSet, currentTimeMillis() + ttl * 1000, type, true)
    }

    private fun dnsRequest(host: String): DnsServerRequest<AddressInfo> =
        DnsServerRequest<AddressInfo>(ServerConstants.HttpDnsPath.dnsListPath, true).apply {
            query["dn"] = host
            dnsConfig.aug.takeIf { it.isNotBlank() }?.let { query["aug"] = it }
            addResponseCheck { it?.isSuccess() == true && !it.body().isNullOrEmpty() }
            setResultParser { response -> response?.body()?.let { parse(host, it) } }
        }

    /** {"dnUnitSet": "...", "ips": [{"ip": "1.2.3.4", "port": 443, "ttl": 600, "weight": 10}, ...]} */
    private fun parse(host: String, body: String): AddressInfo? = try {
        val json = JSONObject(body)
        val now = currentTimeMillis()
        AddressInfo(host, DnsType.TYPE_HTTP.value(), carrier).apply {
            dnUnitSet = json.optString("dnUnitSet")
            val ips = json.optJSONArray("ips")
            for (i in 0 until (ips?.length() ?: 0)) {
                val item = ips!!.getJSONObject(i)
                val address = InetAddress.getByName(item.getString("ip"))
                val ttl = item.optLong("ttl", 600)
                ipList.add(IpInfo(host, DnsType.TYPE_HTTP.value(), ttl, carrier, item.getString("ip"),
                    item.optInt("port", 0), item.optInt("weight", 0), dnUnitSet, expire = now + ttl * 1000,
                    inetAddressList = CopyOnWriteArrayList(listOf(address)), inetAddress = address))
            }
        }.takeIf { it.ipList.isNotEmpty() }
    } catch (e: Exception) {
        deviceResource.logger.w(TAG, "bad dns answer for $host: ${e.message}")
        null
    }

    private companion object {
        const val TAG = "DnsCombineLogic"
    }
}
