/*
 * Defines the shared store for app configurations, custom headers and known app ids. Callers save
 * and query through it without knowing how the store is reached.
 */
package com.oplus.nearx.track.internal.storage.db.common.dao

import com.oplus.nearx.track.internal.storage.db.common.entity.AppConfig
import com.oplus.nearx.track.internal.storage.db.common.entity.AppIds

interface TrackCommonDao {


    fun saveAppConfig(
        appConfig: AppConfig
    )

    fun saveCustomHead(appConfig: AppConfig)

    /**
     * Returns null when no configuration can be produced for the given id.
     */
    fun queryAppConfig(id: Long): AppConfig?

    fun saveAppIds(appIds: AppIds)

    /**
     * Returns the stored ids, or null when none can be read.
     */
    fun queryAppIds(): Array<Long>?


}
