/*
 * Registers itself with the global DNS event dispatcher when constructed, and when hosts or their
 * IPs change, evicts the client's pooled connections to those hosts.
 */
package com.heytap.okhttp.extension

import com.heytap.common.iinterface.DnsEventListener
import com.heytap.httpdns.GlobalDnsEventDispatcher

import okhttp3.OkHttpClient

class HttpDnsEventStub constructor(private val client: OkHttpClient) : DnsEventListener {

    init {
        GlobalDnsEventDispatcher.addListener(this)
    }

    override fun onHostsChanged(hosts: MutableList<String>) {
        hosts.forEach {
            client.connectionPool().evictByHost(it)
        }
    }

    /**
     * The new IP list is not used; any change for a host evicts all of that host's pooled
     * connections.
     */
    override fun onHostIpsChanged(host: String, ips: MutableList<String>) {
        client.connectionPool().evictByHost(host)
    }
}
