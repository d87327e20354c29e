package com.oplus.nearx.cloudconfig.datasource

import com.oplus.nearx.cloudconfig.api.StatHandler
import com.oplus.nearx.cloudconfig.bean.UpdateConfigItem
import com.oplus.nearx.cloudconfig.stat.TaskStat

/**
 * Combines exception and stat handling; builds the TaskStat for one update item.
 */
interface ILogic : StatHandler {
    fun createTaskStat(updateConfigItem: UpdateConfigItem): TaskStat
}
