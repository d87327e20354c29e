/*
 * Declares asynchronous storage operations for tracked accounts and per-module meta beans, each
 * handing its outcome to a callback instead of returning it.
 */
package com.heytap.nearx.track.internal.storage.db.dao

import com.heytap.nearx.track.internal.storage.data.ITrackMetaBean
import com.heytap.nearx.track.internal.storage.data.TrackAccountData

interface ITrackDataDbIO {
    fun queryAccounts(type: Int, callBack: (List<TrackAccountData>) -> Unit)

    fun insertAccount(trackAccountData: TrackAccountData)

    /**
     * `clazz` fixes the element type `T` of the list passed to `callBack`, so callers get beans of
     * the concrete type they asked for.
     */
    fun <T : ITrackMetaBean> queryMetaBeans(moduleId: Long, size: Int, clazz: Class<T>, callBack: (List<T>) -> Unit)

    fun countModuleData(moduleId: Long, callBack: (Int) -> Unit)

    /**
     * Insert, update and delete each report an `Int` result through `callBack`.
     */
    fun insertMetaBeans(metaBeans: List<ITrackMetaBean>, callBack: (Int) -> Unit)

    fun updateMetaBeans(metaBeans: List<ITrackMetaBean>, callBack: (Int) -> Unit)

    fun deleteMetaBeans(metaBeans: List<ITrackMetaBean>, callBack: (Int) -> Unit)

    fun deleteModuleData(moduleId: Long, callBack: (Int) -> Unit)
}
