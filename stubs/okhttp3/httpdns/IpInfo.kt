// Stand-in for okhttp3.httpdns.IpInfo, a member of the forked OkHttp that the platform's HTTP DNS
// was written against; no served OkHttp has it. One resolved address of a host and how it fared.
package okhttp3.httpdns

import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList

class IpInfo(
    var host: String = "",
    var dnsType: Int = 0,
    var ttl: Long = 0,
    var carrier: String = "",
    var ip: String = "",
    var port: Int = 0,
    var weight: Int = 0,
    var dnUnitSet: String = "",
    var failCount: Int = 0,
    var failTime: Long = 0,
    var failMsg: String = "",
    var expire: Long = 0,
    var inetAddressList: CopyOnWriteArrayList<InetAddress>? = null,
    var inetAddress: InetAddress? = null
) {
    override fun toString() = "IpInfo(host=$host, ip=$ip, port=$port, weight=$weight, dnsType=$dnsType, carrier=$carrier)"
}
