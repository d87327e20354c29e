package com.heytap.httpdns

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.heytap.baselib.database.DbConfig
import com.heytap.baselib.database.ITapDatabase
import com.heytap.baselib.database.TapDatabase
import com.heytap.baselib.database.param.QueryParam
import com.heytap.common.Logger
import com.heytap.common.bean.DnsType
import com.heytap.httpdns.dnsList.AddressInfo
import com.heytap.httpdns.domainUnit.DomainUnitEntity
import com.heytap.httpdns.whilteList.DomainWhiteEntity
import okhttp3.httpdns.IpInfo
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList

/** The HTTP DNS database: white list, domain units and the resolved addresses of each host. */
class HttpDnsDao private constructor(private val database: TapDatabase, private val logger: Logger) {

    fun queryWhiteList(): List<DomainWhiteEntity> =
        database.query(QueryParam(), DomainWhiteEntity::class.java) ?: emptyList()

    fun insertWhiteList(list: List<DomainWhiteEntity>) = inTransaction {
        it.delete("domain_white_list", null, null)
        database.insert(list, ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT)
    }

    fun updateWhiteList(list: List<DomainWhiteEntity>) {
        val known = queryWhiteList()
        database.insert(list.filter { it !in known }, ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT)
    }

    fun queryDomainUnit(host: String): List<DomainUnitEntity> =
        database.query(QueryParam(selection = "host = ?", selectionArgs = arrayOf(host)), DomainUnitEntity::class.java)
            ?: emptyList()

    fun insertDomainUnit(entity: DomainUnitEntity) = inTransaction {
        it.delete("domain_unit", "host = ? AND aug = ?", arrayOf(entity.host, entity.aug))
        database.insert(listOf(entity), ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT)
    }

    /** The stored addresses of host for one DNS type and carrier, or null when there are none. */
    fun getAddressInfo(host: String, type: DnsType, carrier: String): AddressInfo? {
        val rows = database.query(
            QueryParam(selection = "host = ? AND dns_type = ? AND carrier = ?",
                selectionArgs = arrayOf(host, type.value().toString(), carrier)),
            IpInfo::class.java
        ) ?: return null
        return AddressInfo(host, type.value(), carrier).apply {
            rows.forEach { row ->
                row.inetAddress = InetAddress.getByName(row.ip)
                row.inetAddressList = CopyOnWriteArrayList(listOf(row.inetAddress))
            }
            ipList.addAll(rows)
            dnUnitSet = rows.firstOrNull()?.dnUnitSet ?: ""
        }
    }

    /** Replaces the stored addresses of the address info's host, type and carrier. */
    fun updateAddressInfo(info: AddressInfo) = inTransaction {
        it.delete("ip_info", "host = ? AND dns_type = ? AND carrier = ?",
            arrayOf(info.host, info.dnsType.toString(), info.carrier))
        database.insert(info.ipList.toList(), ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT)
    }

    /** Saves the failure state of each address. */
    fun updateIpList(list: List<IpInfo>) = inTransaction { db ->
        list.forEach {
            val values = ContentValues().apply {
                put("fail_count", it.failCount)
                put("fail_time", it.failTime)
                put("fail_msg", it.failMsg)
            }
            db.update("ip_info", values, "host = ? AND dns_type = ? AND carrier = ? AND ip = ?",
                arrayOf(it.host, it.dnsType.toString(), it.carrier, it.ip))
        }
    }

    private fun inTransaction(block: (SQLiteDatabase) -> Unit) {
        val db = database.getDatabase().writableDatabase
        db.beginTransaction()
        try {
            block(db)
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            logger.e(TAG, "database write failed", e)
        } finally {
            db.endTransaction()
        }
    }

    companion object {
        private const val TAG = "HttpDnsDao"

        @JvmStatic
        @JvmOverloads
        fun create(context: Context, logger: Logger, processFlag: String = "", dbFileSuffix: String = ""): HttpDnsDao {
            val name = "net_okhttp_v3" + (if (processFlag.isEmpty()) "" else "_$processFlag") + dbFileSuffix + ".db"
            val config = DbConfig(name, 1, arrayOf(DomainWhiteEntity::class.java, DomainUnitEntity::class.java, IpInfo::class.java))
            return HttpDnsDao(TapDatabase(context, config), logger)
        }
    }
}
