/*
 * Stores module configs and module-id rows in a local TapDatabase named "track_db_common",
 * registered with both bean classes. Every database access is wrapped in a runnable on one
 * QueueTask, and each runnable calls finish() only after the caller's callback has run.
 * moduleIdSet caches the ids once queryModuleIds has loaded them. Later id writes swap in a copy
 * of the set with the new id added, so a set already handed to a caller is never changed.
 */
package com.heytap.nearx.track.internal.storage.db

import android.content.Context
import android.content.ContentValues
import com.heytap.baselib.database.DbConfig
import com.heytap.baselib.database.ITapDatabase
import com.heytap.baselib.database.TapDatabase
import com.heytap.baselib.database.param.QueryParam
import com.heytap.nearx.track.internal.common.content.GlobalConfigHelper
import com.heytap.nearx.track.internal.common.ntp.NtpHelper
import com.heytap.nearx.track.internal.common.queuetask.QueueTask
import com.heytap.nearx.track.internal.storage.data.ModuleConfig
import com.heytap.nearx.track.internal.storage.data.ModuleIdData
import com.heytap.nearx.track.internal.storage.db.dao.ITrackConfigDbIo

internal class TrackConfigDbMainIo : ITrackConfigDbIo {
    /**
     * Single queue that carries all reads and writes of this class.
     */
    private val taskQueue = QueueTask()
    /**
     * The database is opened on first use, so GlobalConfigHelper must already hold a Context by
     * the first queued task.
     */
    private val tapDatabaseLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        TapDatabase(
            GlobalConfigHelper.getContext() as Context,
            DbConfig(
                "track_db_common",
                1,
                arrayOf(ModuleConfig::class.java, ModuleIdData::class.java)
            )
        )
    }

    /**
     * Volatile because queryModuleIds reads it on the caller's thread while queued tasks replace
     * it.
     */
    @Volatile
    private var moduleIdSet: HashSet<Long>? = null


    override fun insertOrUpdateModuleConfig(config: ModuleConfig, function: (() -> Unit)?) {
        taskQueue.add(object : QueueTask.TaskRunnable() {
            override fun run() {
                val configList: List<ModuleConfig>? = getTapDatabase().query(
                    QueryParam(
                        selection = "module_id=${config.moduleId}"
                    ), ModuleConfig::class.java
                )
                // A non-null query result takes the update path, which rewrites only the four
                // columns below and leaves the rest of the row as stored.
                if (configList != null) {
                    getTapDatabase().update(ContentValues().apply {
                        put("url", config.url)
                        put("head_property", config.headProperty)
                        put("event_property", config.eventProperty)
                        put("channel", config.channel)
                    }, "module_id=${config.moduleId}", config::class.java)
                } else {
                    // A conflicting row is skipped instead of failing the task.
                    getTapDatabase().insert(listOf(config), ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT)
                }
                // The callback runs before finish(), so the next queued task cannot start until it
                // returns.
                function?.invoke()
                finish()
            }
        })
    }

    override fun queryModuleConfig(moduleId: Long, callBack: ((ModuleConfig?) -> Unit)?) {
        taskQueue.add(object : QueueTask.TaskRunnable() {

            override fun run() {
                // With no callback, nothing is queried, but finish() is still called.
                callBack?.let {
                    val configList: List<ModuleConfig>? = getTapDatabase().query(
                        QueryParam(
                            selection = "module_id='$moduleId'"
                        ), ModuleConfig::class.java
                    )
                    // Only the first matching row is returned, and an empty or null result gives
                    // null.
                    it.invoke(if (configList.isNullOrEmpty()) null else configList[0])
                }
                finish()
            }
        })
    }

    override fun insertOrUpdateModuleIdData(idData: ModuleIdData, function: (() -> Unit)?) {
        taskQueue.add(object : QueueTask.TaskRunnable() {
            override fun run() {
                // the row's times come from the NTP-corrected clock
                NtpHelper.obtainCurrentTimeMillis { time: Long ->
                    val idDataList: List<ModuleIdData>? = getTapDatabase().query(
                            QueryParam(
                                    selection = "module_id=${idData.moduleId}"
                            ), ModuleIdData::class.java
                    )
                    // An existing row gets only a new update_time, so its create_time is kept.
                    if (idDataList != null) {
                        getTapDatabase().update(ContentValues().apply {
                            put("update_time", time)
                        }, "module_id=${idData.moduleId}", idData::class.java)
                    } else {
                        getTapDatabase().insert(listOf(idData.apply {
                            // A new row gets the same value for both times.
                            createTime = time
                            updateTime = createTime
                        }), ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT)
                    }
                    // Stays null if ids were never loaded. Otherwise, for example, a cached {1, 2}
                    // plus id 3 is replaced by a new set {1, 2, 3}.
                    moduleIdSet = moduleIdSet?.let { HashSet(it).apply { add(idData.moduleId) } }
                    function?.invoke()
                    finish()
                }
            }

        })
    }

    override fun queryModuleIds(callBack: (Set<Long>?) -> Unit) {
        // Once the cache is set, the answer comes back at once on the caller's thread, without
        // touching the queue.
        if (moduleIdSet != null) {
            callBack.let { function -> function(moduleIdSet) }
        } else {
            taskQueue.add(object : QueueTask.TaskRunnable() {

                override fun run() {
                    callBack.let {
                        val idDataList: List<ModuleIdData>? = getTapDatabase().query(QueryParam(), ModuleIdData::class.java)
                        // Repeated ids collapse into one. A null result leaves the cache null, so
                        // the next call queries the database again.
                        val moduleIds = idDataList?.map { it.moduleId }?.toSet()
                                  moduleIds?.let { moduleIdSet = HashSet(it) }
                        callBack.invoke(moduleIds)
                        finish()
                    }

                }
            })
        }
    }

    private fun getTapDatabase(): TapDatabase {
        return tapDatabaseLazy
    }
}
