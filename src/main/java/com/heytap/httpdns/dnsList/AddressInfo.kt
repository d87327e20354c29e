package com.heytap.httpdns.dnsList

import okhttp3.httpdns.IpInfo
import java.util.concurrent.CopyOnWriteArrayList

/** The addresses of one host for one DNS type and carrier, and the one last connected to. */
class AddressInfo(val host: String, val dnsType: Int, val carrier: String) {
    val ipList = CopyOnWriteArrayList<IpInfo>()
    var latelyIp: IpInfo? = null
    var dnUnitSet: String = ""

    /** Addresses that have not failed and whose time to live has not run out. */
    fun availableIps(now: Long = System.currentTimeMillis()): List<IpInfo> =
        ipList.filter { it.failCount == 0 && it.expire > now }

    fun isAddressAvailable(): Boolean = availableIps().isNotEmpty()
}
