/*
 * Wraps an OkHttp Dns so that lookups go through HeyCenter, which is given the wrapped resolver as
 * a fallback and returns IpInfo lists that are flattened back into addresses. updateRequest sets
 * the per-request state (port, trace flag, url) before lookup. The DNS type of the first result is
 * kept for getDnsType and reportConnect, and reset restores the defaults. These are plain fields,
 * so each stub holds one request's state at a time.
 */
package com.heytap.okhttp.extension

import com.heytap.common.Logger
import com.heytap.common.bean.DnsType
import com.heytap.common.iinterface.HttpDns
import com.heytap.common.util.stringOrDefault
import com.heytap.httpdns.ConnectResult
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.okhttp.extension.util.RequestExtFunc

import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.CopyOnWriteArrayList

import okhttp3.Dns
import okhttp3.Request
import okhttp3.Route
import okhttp3.httpdns.IpInfo

class DnsStub(private val center: HeyCenter?, val dns: Dns) : Dns {

    private var port = 80
    private var traceEnabled = false
    private var url = ""
    private var dnsType = 0

    /**
     * dnsType is reset to local even when request is null; in that case url and traceEnabled keep
     * their previous values.
     */
    fun updateRequest(port: Int, request: Request?) {
        this.port = port
        this.dnsType = DnsType.TYPE_LOCAL.value()
        request?.let {
            url = it.url.toString()
            traceEnabled = RequestExtFunc.isTraceEnabled(it)
        }
    }

    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        // Without a HeyCenter the wrapped resolver is used directly
        return center?.run {
            // The lambda is the fallback HeyCenter may call: each address from the wrapped
            // resolver becomes its own local-type IpInfo holding a one-element address list.
            val list = this.lookup(hostname, port, traceEnabled, url) {
                dns.lookup(it).map {
                    IpInfo(
                        hostname,
                        DnsType.TYPE_LOCAL.value(),
                        inetAddressList = CopyOnWriteArrayList<InetAddress>(listOf(it)),
                        inetAddress = it
                    )
                }
            }
            // An empty result returns an empty list instead of throwing UnknownHostException, and
            // dnsType keeps its earlier value.
            if (list.isNullOrEmpty()) {
                getLogger().e(TAG, "hey dns lookup is empty")
                return arrayListOf()
            }
            // Only the first entry sets the recorded type; for example, if the first IpInfo came
            // from the fallback lambda, dnsType becomes TYPE_LOCAL's value.
            val first = list.firstOrNull()
            dnsType = first?.let {
                it.dnsType
            } ?: DnsType.TYPE_LOCAL.value()
            // Addresses from all entries are joined in order; an entry whose address list is null
            // adds nothing.
            return@run arrayListOf<InetAddress>().apply {
                list.forEach {
                    it.inetAddressList?.forEach {
                        add(it)
                    }
                }
            }
        } ?: dns.lookup(hostname)
    }

    fun getDnsType(): Int = dnsType

    fun reset() {
        dnsType = DnsType.TYPE_LOCAL.value()
        port = 80
        traceEnabled = false
        url = ""
    }

    /**
     * dnsType is read at call time, so it reflects the last lookup on this stub; nothing is
     * reported without a center or an HttpDns component.
     */
    fun reportConnect(route: Route, result: ConnectResult) {
        val url = route.address.url.toString()
        val ip = route.socketAddress.address?.hostAddress ?: ""
        val dnsType = this.dnsType

        center?.let { dnsCenter ->
            dnsCenter.getComponent(HttpDns::class.java)?.let {
                it.reportConnectResult(
                    url,
                    ip,
                    dnsType,
                    result.fromCache,
                    result.connected,
                    result.ip.stringOrDefault()
                )
            }
        }
    }

    companion object {
        private const val TAG = "DnsStub"

        // An existing stub is unwrapped so stubs are never nested
        @JvmStatic
        fun wrap(dns: Dns, center: HeyCenter?): Dns {
            return if (dns is DnsStub) {
                DnsStub(center, dns.dns)
            } else {
                DnsStub(center, dns)
            }
        }
    }
}
