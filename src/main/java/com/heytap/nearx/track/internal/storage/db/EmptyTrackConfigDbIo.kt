/*
 * Stands in for ITrackConfigDbIo and stores nothing. Its writes only invoke their callbacks, and
 * its queries answer null, so callers waiting on a callback still carry on. A single instance is
 * shared through the lazy companion.
 */
package com.heytap.nearx.track.internal.storage.db

import com.heytap.nearx.track.internal.storage.data.ModuleConfig
import com.heytap.nearx.track.internal.storage.data.ModuleIdData
import com.heytap.nearx.track.internal.storage.db.dao.ITrackConfigDbIo

/**
 * EmptyTrackConfigDbIo do nothing
 */
internal class EmptyTrackConfigDbIo private constructor() : ITrackConfigDbIo {

  override fun insertOrUpdateModuleConfig(
    config: ModuleConfig,
    callback: (() -> Unit)?
  ) {
    callback?.invoke()
  }

  override fun queryModuleConfig(
    moduleID: Long,
    callback: ((ModuleConfig?) -> Unit)?
  ) {
    callback?.invoke(null)
  }

  override fun insertOrUpdateModuleIdData(
    idData: ModuleIdData,
    callback: (() -> Unit)?
  ) {
    callback?.invoke()
  }

  override fun queryModuleIds(callBack: (Set<Long>?) -> Unit) {
    callBack.invoke(null)
  }

  companion object {
    val instance by lazy { EmptyTrackConfigDbIo() }
  }
}
