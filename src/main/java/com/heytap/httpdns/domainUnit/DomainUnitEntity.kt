package com.heytap.httpdns.domainUnit

import com.heytap.baselib.database.annotation.DbEntity
import com.heytap.baselib.database.annotation.DbFiled

/** The unit set that a host is served from, for one unit (aug) and device group (adg). */
@DbEntity(tableName = "domain_unit")
class DomainUnitEntity(
    @field:DbFiled var dnUnitSet: String = "",
    @field:DbFiled var expiredTime: Long = 0,
    @field:DbFiled var host: String = "",
    @field:DbFiled var aug: String = "",
    @field:DbFiled var adg: String = ""
)
