// Stand-in for com.heytap.common.iinterface.DnsEventListener of the platform's network library (no file
// of that package is in the tree, and no registry serves it): told of the IPs that HTTP DNS resolved for
// a host and of the hosts it was given, as GlobalDnsEventDispatcher and HttpDnsEventStub call it.
package com.heytap.common.iinterface

interface DnsEventListener {
    fun onIpListReceived(host: String, ips: List<String>)

    fun onHostListReceived(hosts: List<String>)
}
