/*
 * Declares asynchronous access to stored module configs and module id records; results and
 * completion are passed to callbacks, not returned.
 */
package com.heytap.nearx.track.internal.storage.db.dao

import com.heytap.nearx.track.internal.storage.data.ModuleConfig
import com.heytap.nearx.track.internal.storage.data.ModuleIdData

interface ITrackConfigDbIo {

    fun queryModuleConfig(moduleId: Long, callBack: ((ModuleConfig?) -> Unit)?)

    fun insertOrUpdateModuleConfig(moduleConfig: ModuleConfig, callBack: (() -> Unit)?)

    /**
     * The default `null` callback lets callers skip being told when the write finishes.
     */
    fun insertOrUpdateModuleIdData(moduleIdData: ModuleIdData, callBack: (() -> Unit)? = null)

    fun queryModuleIds(callBack: (Set<Long>?) -> Unit)
}
