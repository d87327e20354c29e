package com.heytap.httpdns.whilteList

import com.heytap.baselib.database.annotation.DbEntity
import com.heytap.baselib.database.annotation.DbFiled

/** A host that may be resolved through HTTP DNS. */
@DbEntity(tableName = "domain_white_list")
class DomainWhiteEntity(@field:DbFiled private var host: String = "") {
    fun getHost(): String = host

    override fun equals(other: Any?) = other is DomainWhiteEntity && other.host == host

    override fun hashCode() = host.hashCode()
}
