/*
 * Process-wide singleton that routes tracking storage to a config database and to per-app data
 * databases. In the main process it hands out direct database objects, and in other processes it
 * hands out proxy objects. The choice is made once per lazy value, or once per appId for data
 * databases. When tracking is disabled, the getters return shared empty implementations and create
 * or cache nothing. Main-process data databases are also cached in a separate map, so
 * getTrackDataMainDb returns the same object that createTrackDataDb stored.
 */
package com.heytap.nearx.track.internal.storage

import com.heytap.nearx.track.internal.extension.isTrackEnabled
import com.heytap.nearx.track.internal.storage.db.EmptyTrackConfigDbIo
import com.heytap.nearx.track.internal.storage.db.EmptyTrackDataDbIO
import com.heytap.nearx.track.internal.storage.db.TrackConfigDbMainIo
import com.heytap.nearx.track.internal.storage.db.TrackConfigDbProcessIoProxy
import com.heytap.nearx.track.internal.storage.db.TrackDataDbMainIO
import com.heytap.nearx.track.internal.storage.db.TrackDataDbProcessIOProxy
import com.heytap.nearx.track.internal.storage.db.dao.ITrackConfigDbIo
import com.heytap.nearx.track.internal.storage.db.dao.ITrackDataDbIO
import com.heytap.nearx.track.internal.utils.ProcessUtil
import java.util.concurrent.ConcurrentHashMap

class TrackDbManager private constructor() {

    companion object {
        private val instanceLazy = lazy { TrackDbManager() }
        val instance: TrackDbManager by instanceLazy
    }

    private val trackConfigMainDb by lazy { TrackConfigDbMainIo() }

    private val trackConfigProcessDb by lazy { TrackConfigDbProcessIoProxy() }

    /**
     * The process check runs only on first access, and its result stays fixed for the lifetime of
     * the singleton.
     */
    private val trackConfigDb: ITrackConfigDbIo by lazy {
        if (ProcessUtil.isMainProcess()) {
            trackConfigMainDb
        } else {
            trackConfigProcessDb
        }
    }

    /**
     * Main-process data databases keyed by appId, with an initial capacity of 2; createTrackDataDb
     * fills this map through getTrackDataMainDb in the main process.
     */
    private val trackDataMainDbs = ConcurrentHashMap<Long, TrackDataDbMainIO>(2)

    /**
     * Holds the implementation chosen for each appId, whether main or proxy, and is read without
     * locking on the fast path of getTrackDataDb.
     */
    private val trackDataDbs = ConcurrentHashMap<Long, ITrackDataDbIO>()

    fun getTrackConfigDb(): ITrackConfigDbIo {
        return if (isTrackEnabled()) {
            trackConfigDb
        } else {
            EmptyTrackConfigDbIo.getInstance()
        }
    }


    /**
     * Returns the main-process config object regardless of tracking state or current process.
     */
    fun getTrackConfigMainDb(): TrackConfigDbMainIo {
        return trackConfigMainDb
    }

    fun getTrackDataDb(appId: Long): ITrackDataDbIO {
        return if (isTrackEnabled()) {
            // A cache hit skips the lock; a miss returns early from the synchronized creator.
            trackDataDbs[appId] ?: return createTrackDataDb(appId)
        } else {
            EmptyTrackDataDbIO.getInstance()
        }
    }

    /**
     * create track data db
     *
     */
    @Synchronized
    private fun createTrackDataDb(appId: Long): ITrackDataDbIO {
        // Rechecked under the lock, so two threads that miss at the same time build only one
        // instance for an appId.
        var trackDataDatabase: ITrackDataDbIO? = trackDataDbs[appId]
        if (null == trackDataDatabase) {
            if (ProcessUtil.isMainProcess()) {
                trackDataDatabase = getTrackDataMainDb(appId)
            } else {
                trackDataDatabase = TrackDataDbProcessIOProxy(appId)
            }
            trackDataDbs.putIfAbsent(appId, trackDataDatabase)
        }
        return trackDataDbs[appId]!!
    }

    /**
     * get MainProcess trackDataDb
     *
     */
    fun getTrackDataMainDb(appId: Long): TrackDataDbMainIO {
        // Builds and caches an instance on the first request for an appId; later calls return that
        // same object.
        var trackDataDatabase: TrackDataDbMainIO? = trackDataMainDbs[appId]
        if (null == trackDataDatabase) {
            trackDataDatabase = TrackDataDbMainIO(appId)
            trackDataMainDbs[appId] = trackDataDatabase
        }
        return trackDataDatabase

    }
}
