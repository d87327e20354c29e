/*
 * Database row for table track_module_config, holding a module's url, channel, and header and
 * event properties as strings; moduleId defaults to -1, and _id carries no DbFiled annotation.
 */
package com.heytap.nearx.track.internal.storage.data

import com.heytap.baselib.database.annotation.DbEntity
import com.heytap.baselib.database.annotation.DbFiled

@DbEntity(tableName = "track_module_config")
data class ModuleConfig(var _id: Long = 0,
                        @DbFiled var moduleId: Long = -1,
                        @DbFiled var url: String = "",
                        @DbFiled var channel: String = "",
                        @DbFiled var headProperty: String = "",
                        @DbFiled var eventProperty: String = ""
)
