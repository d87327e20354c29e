package com.heytap.nearx.track.internal.storage.db

import com.heytap.nearx.track.internal.storage.data.ITrackMetaBean
import com.heytap.nearx.track.internal.storage.data.TrackAccountData
import com.heytap.nearx.track.internal.storage.db.dao.ITrackDataDbIO

internal class EmptyTrackDataDbIO : ITrackDataDbIO {
    companion object {
        /**
         * Built on first access under a lock, so threads racing to read it all get the same
         * object.
         */
        val instance: EmptyTrackDataDbIO by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            EmptyTrackDataDbIO()
        }
    }

    override fun insertMetaBeans(beanList: List<ITrackMetaBean>, function: ((rawId: Int) -> Unit)?) {
        function?.invoke(0)
    }

    override fun deleteMetaBeans(beanList: List<ITrackMetaBean>, function: ((count: Int) -> Unit)?) {
        function?.invoke(0)
    }

    override fun updateMetaBeans(beanList: List<ITrackMetaBean>, function: ((count: Int) -> Unit)?) {
        function?.invoke(0)
    }

    /**
     * A null list, not an empty one, is what callers receive here, so they must handle null.
     */
    override fun <T : ITrackMetaBean?> queryMetaBeans(moduleId: Long, count: Int, clazz: Class<T>, callBack: (List<T?>?) -> Unit) {
        callBack(null)
    }

    override fun countModuleData(moduleId: Long, function: ((count: Int) -> Unit)?) {
        function?.invoke(0)
    }

    override fun deleteModuleData(moduleId: Long, function: ((count: Int) -> Unit)?) {
        function?.invoke(0)
    }

    override fun queryAccounts(type: Int, callBack: (List<TrackAccountData?>?) -> Unit) {
        callBack(null)
    }

    override fun insertAccount(trackAccountData: TrackAccountData) {
    }
}
