// Stand-in for okhttp3.httpdns.IpInfo, a member of the forked OkHttp that the platform's HTTP DNS
// was written against; no served OkHttp has it. One resolved address of a host and how it fared;
// the annotated fields are its row in the HTTP DNS database.
package okhttp3.httpdns

import com.heytap.baselib.database.annotation.DbEntity
import com.heytap.baselib.database.annotation.DbFiled
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList

@DbEntity(tableName = "ip_info")
class IpInfo(
    @field:DbFiled var host: String = "",
    @field:DbFiled var dnsType: Int = 0,
    @field:DbFiled var ttl: Long = 0,
    @field:DbFiled var carrier: String = "",
    @field:DbFiled var ip: String = "",
    @field:DbFiled var port: Int = 0,
    @field:DbFiled var weight: Int = 0,
    @field:DbFiled var dnUnitSet: String = "",
    @field:DbFiled var failCount: Int = 0,
    @field:DbFiled var failTime: Long = 0,
    @field:DbFiled var failMsg: String = "",
    @field:DbFiled var expire: Long = 0,
    var inetAddressList: CopyOnWriteArrayList<InetAddress>? = null,
    var inetAddress: InetAddress? = null
) {
    /** Clears the failures; true when there were any, so that the cleared state is worth saving. */
    fun markSuccess(): Boolean {
        val hadFailed = failCount > 0
        failCount = 0
        failTime = 0
        failMsg = ""
        return hadFailed
    }

    fun markFailed(count: Int, time: Long, msg: String) {
        failCount += count
        failTime = time
        failMsg = msg
    }

    override fun toString() = "IpInfo(host=$host, ip=$ip, port=$port, weight=$weight, dnsType=$dnsType, carrier=$carrier)"
}
