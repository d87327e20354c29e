/*
 * Database row for table track_module_ids, recording a moduleId with its creation and update
 * times, all of which default to zero.
 */
package com.heytap.nearx.track.internal.storage.data

import com.heytap.baselib.database.annotation.DbEntity
import com.heytap.baselib.database.annotation.DbFiled

@DbEntity(tableName = "track_module_ids")
data class ModuleIdData(var _id: Long = 0, @DbFiled var moduleId: Long = 0,
                        @DbFiled var createTime: Long = 0, //module_id 生成时间
                        @DbFiled var updateTime: Long = 0 //更新时间
)
