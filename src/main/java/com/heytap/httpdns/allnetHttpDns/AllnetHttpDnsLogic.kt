package com.heytap.httpdns.allnetHttpDns

import android.content.Context
import com.heytap.common.bean.DnsType
import com.heytap.httpdns.ConnectResult
import com.heytap.httpdns.env.DeviceResource
import okhttp3.httpdns.IpInfo
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService

/**
 * The all-network DNS: resolves hosts that are not in the HTTP DNS white list through the system
 * resolver once it is initialised, and keeps the last connect result of each host.
 */
object AllnetHttpDnsLogic {

    @Volatile
    private var region = ""

    @Volatile
    private var initialized = false

    private val lastResults = HashMap<String, ConnectResult>()

    fun setRegion(region: String) {
        this.region = region
    }

    fun initialize(
        context: Context, appId: String, appSecret: String, appVersion: String,
        executor: ExecutorService, deviceResource: DeviceResource
    ) {
        initialized = appId.isNotEmpty()
    }

    fun getDnsType(): Int = if (initialized) DnsType.TYPE_HTTP_ALLNET.value() else 0

    fun isInWhiteList(appId: String, host: String, path: String, tag: String?): Boolean = false

    fun lookupIpList(host: String, tag: String?, useCache: Boolean): List<IpInfo>? {
        if (!initialized) return null
        return try {
            InetAddress.getAllByName(host).map {
                IpInfo(host, DnsType.TYPE_HTTP_ALLNET.value(), ip = it.hostAddress ?: "",
                    inetAddressList = CopyOnWriteArrayList(listOf(it)), inetAddress = it)
            }
        } catch (e: Exception) {
            null
        }
    }

    fun reportConnectResult(externalDns: AllnetHttpDnsCallback?, url: String, ip: String, result: ConnectResult) {
        synchronized(lastResults) { lastResults[url] = result }
    }
}
