// Stand-in for com.heytap.common.bean.DnsRequest/DnsResponse of the platform's network library (not
// in the tree, served by no registry): one host lookup passed down the DNS interceptor chain, with
// flags that the interceptors set for the ones after them, and its answer.
package com.heytap.common.bean

import okhttp3.httpdns.IpInfo
import java.net.URL

class DnsRequest @JvmOverloads constructor(
    val url: URL,
    val tag: String? = null,
    val forceRefresh: Boolean = false
) {
    private val extras = HashMap<String, Any>()

    fun target(): Target = Target(url.host)

    fun getBoolean(key: String, default: Boolean): Boolean = extras[key] as? Boolean ?: default

    fun putBoolean(key: String, value: Boolean) {
        extras[key] = value
    }

    fun put(key: String, value: String) {
        extras[key] = value
    }

    class Target(private val host: String) {
        fun host(): String = host
    }
}

class DnsResponse private constructor(val request: DnsRequest, val ipList: List<IpInfo>, val dnsType: Int) {

    class Builder(private val request: DnsRequest) {
        private var ipList: MutableList<IpInfo> = mutableListOf()
        private var dnsType = DnsType.TYPE_LOCAL.value()

        fun ipList(ipList: MutableList<IpInfo>): Builder = apply { this.ipList = ipList }

        fun dnsType(dnsType: Int): Builder = apply { this.dnsType = dnsType }

        fun build(): DnsResponse = DnsResponse(request, ipList, dnsType)
    }
}
