package com.heytap.httpdns.serverHost

import com.heytap.httpdns.env.EnvironmentVariant

/** Gives the DNS server client the hosts to ask, in order. */
class DnsServerHostGet private constructor(private val manager: ServerHostManager) {

    fun hosts(): List<String> = manager.serverHosts()

    companion object {
        fun create(env: EnvironmentVariant, manager: ServerHostManager): DnsServerHostGet = DnsServerHostGet(manager)
    }
}
