/*
 * Keeps tracking event records and per-account request statistics in a database owned by one
 * module, and does each public operation as a task posted to a QueueTask. Every posted
 * TaskRunnable ends by calling stop(), and where the work needs the current time, that call sits
 * inside the NtpHelper callback. Insert, delete and update run in one transaction, swallow any
 * Throwable, and report either the list size or 0. Expiry and account take-out first get NTP time
 * and then compare stored times with it. The public helper methods that post nothing run on the
 * caller's thread.
 */
package com.heytap.nearx.track.internal.storage.db

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import com.heytap.baselib.database.DbConfig
import com.heytap.baselib.database.IDbTransactionCallback
import com.heytap.baselib.database.ITapDatabase
import com.heytap.baselib.database.TapDatabase
import com.heytap.baselib.database.param.QueryParam
import com.heytap.nearx.track.internal.common.content.GlobalConfigHelper
import com.heytap.nearx.track.internal.common.ntp.NtpHelper
import com.heytap.nearx.track.internal.common.queuetask.QueueTask
import com.heytap.nearx.track.internal.storage.data.ITrackMetaBean
import com.heytap.nearx.track.internal.storage.data.TrackAccountData
import com.heytap.nearx.track.internal.storage.data.TrackCoreAllNetBean
import com.heytap.nearx.track.internal.storage.data.TrackCoreWifiBean
import com.heytap.nearx.track.internal.storage.data.TrackNotCoreBean
import com.heytap.nearx.track.internal.storage.data.TrackRealTimeBean
import com.heytap.nearx.track.internal.storage.db.dao.ITrackDataDbIO

/**
 * moduleId only chooses the database name "track_db_<moduleId>", so each module gets its own
 * database holding the five bean tables.
 */
class TrackDataDbMainIO(moduleId: Long) : ITrackDataDbIO {

    /**
     * Every override and releaseDatabase hands its work to this queue instead of touching the
     * database on the calling thread.
     */
    private val taskQueue = QueueTask()
    /**
     * Schema version 2 with the five bean classes. The context comes from
     * GlobalConfigHelper.contextProvider() and is cast to Context.
     */
    private val database = TapDatabase(
        GlobalConfigHelper.contextProvider() as Context,
        DbConfig(
            "track_db_$moduleId",
            2,
            arrayOf(
                TrackRealTimeBean::class.java,
                TrackCoreAllNetBean::class.java,
                TrackCoreWifiBean::class.java,
                TrackNotCoreBean::class.java,
                TrackAccountData::class.java
            )
        )
    )

    init {
        // This runs at construction, before any task can be posted, so all later reads and writes
        // happen with write-ahead logging turned off.
        database.getDatabase().setWriteAheadLoggingEnabled(false)
    }

    /**
     * Splits a mixed list by runtime class and keeps the first-seen order. For example, [RealTime
     * a, Wifi b, RealTime c] becomes {RealTime: [a, c], Wifi: [b]}, so each batch below holds rows
     * for a single table.
     */
    private fun groupByBeanClass(list: List<ITrackMetaBean>): Map<Class<out ITrackMetaBean>, List<ITrackMetaBean>> {
        val result = mutableMapOf<Class<out ITrackMetaBean>, MutableList<ITrackMetaBean>>()
        list.forEach {
            val beanClass = it.javaClass
            if (result.containsKey(beanClass)) {
                result[beanClass]!!.add(it)
            } else {
                result[beanClass] = mutableListOf(it)
            }
        }
        return result
    }

    /**
     * 批量插入埋点数据
     */
    override fun insertMetaBeans(beanList: List<ITrackMetaBean>, callback: ((Int) -> Unit)?) {
        // The whole batch runs later on the queue. The caller learns the outcome only through the
        // callback.
        taskQueue.post(object : QueueTask.TaskRunnable() {
            override fun run() {
                var result = 0
                try {
                    database.dbTransaction(object : IDbTransactionCallback {
                        override fun invoke(db: ITapDatabase): Boolean {
                            val groupBeans = groupByBeanClass(beanList)
                            groupBeans.forEach {
                                // Rows that conflict are skipped rather than failing the
                                // transaction, so duplicates still count toward the reported size.
                                db.upsertBatch(it.value, ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT)
                            }
                            return true
                        }
                    })
                    // Reached only if the transaction did not throw. The result is the number of
                    // beans passed in, not the number of rows actually written.
                    result = beanList.size
                } catch (e: Throwable) {
                }
                // The callback runs on the queue's thread before stop() ends the task. It gets 0
                // on any failure.
                callback?.invoke(result)
                stop()
            }
        })
    }

    /**
     * 批量删除埋点数据
     */
    override fun deleteMetaBeans(beanList: List<ITrackMetaBean>, callback: ((Int) -> Unit)?) {
        taskQueue.post(object : QueueTask.TaskRunnable() {
            override fun run() {
                var result = 0
                try {
                    database.dbTransaction(object : IDbTransactionCallback {
                        override fun invoke(db: ITapDatabase): Boolean {
                            beanList.forEach {
                                // Each bean is deleted from its own class's table by quoted
                                // sequence_id. A bean with no matching row deletes nothing, yet it
                                // is still counted in the result.
                                db.delete("sequence_id='${it.getSequenceId()}'", it.javaClass)
                            }
                            return true
                        }

                    })
                    result = beanList.size
                } catch (throwable: Throwable) {
                }
                callback?.invoke(result)
                stop()
            }

        })
    }

    /**
     * 批量更新埋点数据
     */
    override fun updateMetaBeans(beanList: List<ITrackMetaBean>, callback: ((Int) -> Unit)?) {
        taskQueue.post(object : QueueTask.TaskRunnable() {
            override fun run() {
                var result = 0
                try {
                    database.dbTransaction(object : IDbTransactionCallback {
                        override fun invoke(db: ITapDatabase): Boolean {
                            // One ContentValues is reused. The clear() keeps upload_try_count as
                            // the only column in each update.
                            val cv = ContentValues()
                            beanList.forEach {
                                cv.clear()
                                // The in-memory bean is incremented too, so a count of 2 is stored
                                // as 3. The bean keeps 3 even if the transaction later fails.
                                it.setUploadTryCount(it.getUploadTryCount() + 1)
                                cv.put("upload_try_count", it.getUploadTryCount())
                                db.update(cv, "sequence_id='${it.getSequenceId()}'", it.javaClass)
                            }
                            return true
                        }

                    })
                    result = beanList.size
                } catch (throwable: Throwable) {
                }
                callback?.invoke(result)
                stop()
            }
        })
    }

    /**
     * Returns at most pageSize rows whose _id is at least idOffset, in ascending _id order. With
     * idOffset 100 and pageSize 50, the first row returned can have _id 100. It runs on the
     * calling thread.
     */
    fun <T : ITrackMetaBean> queryBeans(idOffset: Long, pageSize: Int, klass: Class<T>): List<T> {
        return database.read(
            queryParam = QueryParam(
                selection = "_id >= $idOffset",
                order = "_id ASC",
                limit = pageSize.toString()
            ),
            klass
        )
    }

    /**
     * 分页查询批量埋点数据
     */
    override fun <T : ITrackMetaBean> queryMetaBeans(
        idOffset: Long,
        pageSize: Int,
        klass: Class<T>,
        callBack: (List<T>) -> Unit
    ) {
        taskQueue.post(object : QueueTask.TaskRunnable() {
            override fun run() {
                // There is no try block here, so a read failure escapes the runnable before stop()
                // is called.
                callBack.invoke(queryBeans(idOffset, pageSize, klass))
                stop()
            }

        })
    }

    /**
     * Deletes not-core rows older than the cutoff. For example, now 1,000,000 with timeout 600,000
     * removes rows with event_time below 400,000. On a Throwable, the result is whatever count
     * held when the failure happened.
     */
    fun clearOverdueNotCoreData(strictDataTimeout: Long, currentTimeMills: Long): Int {
        var count = 0
        try {
            database.dbTransaction {
                count = it.delete(
                    "event_time<${currentTimeMills - strictDataTimeout}",
                    TrackNotCoreBean::class.java
                )
                return@dbTransaction true
            }

        } catch (e: Throwable) {
        }
        return count
    }

    /**
     * Despite the name, this deletes expired not-core rows using NTP time and reports how many
     * were removed.
     */
    override fun countModuleData(strictDataTimeout: Long, callback: ((Int) -> Unit)?) {
        taskQueue.post(object : QueueTask.TaskRunnable() {
            override fun run() {
                // stop() is called inside the NTP callback, so the task finishes only once the
                // time has been delivered and the delete is done.
                NtpHelper.getNtpTime { currentTime: Long ->
                    val count =
                        clearOverdueNotCoreData(strictDataTimeout, currentTime)
                    callback?.invoke(count)
                    stop()
                }
            }

        })
    }

    /**
     * Adds up the rows deleted from the real-time, all-network and Wi-Fi tables, with the same
     * cutoff for each. Any Throwable resets the total to 0.
     */
    fun clearOverdueData(strictDataTimeout: Long, currentTimeMills: Long): Int {
        var count = 0
        try {
            database.dbTransaction {
                val trackBeanArray = arrayOf(
                    TrackRealTimeBean::class.java,
                    TrackCoreAllNetBean::class.java,
                    TrackCoreWifiBean::class.java
                )
                for (item: Class<*> in trackBeanArray) {
                    count += it.delete(
                        "event_time<${currentTimeMills - strictDataTimeout}",
                        item
                    )
                }

                return@dbTransaction true
            }

        } catch (e: Throwable) {
            count = 0
        }
        return count
    }

    override fun deleteModuleData(strictDataTimeout: Long, callback: ((Int) -> Unit)?) {
        taskQueue.post(object : QueueTask.TaskRunnable() {
            override fun run() {
                NtpHelper.getNtpTime { currentTime: Long ->
                    callback?.invoke(
                        clearOverdueData(
                            strictDataTimeout,
                            currentTime
                        )
                    )
                    stop()
                }
            }
        })
    }

    /**
     * Reads up to maxLimitMcsDataPieceCount account rows whose end_time is at or before now,
     * oldest end_time first, then deletes them in one transaction and returns them. The read is
     * outside that transaction, and any failure propagates to the caller.
     */
    fun takeoutAccountToUpload(
        maxLimitMcsDataPieceCount: Int,
        currentTimeMills: Long
    ): List<TrackAccountData>? {
        val list = database.read(
            queryParam = QueryParam(
                selection = "end_time <= $currentTimeMills",
                order = "end_time ASC",
                limit = maxLimitMcsDataPieceCount.toString()
            ),
            TrackAccountData::class.java
        )

        if (list != null) {
            database.dbTransaction {
                list.forEach { data ->
                    val whereClause =
                        "start_time=${data.getStartTime()} AND end_time=${data.getEndTime()} AND fail_request_reason=${DatabaseUtils.sqlEscapeString(data.getFailRequestReason().toString())}"
                    // The delete matches on start_time, end_time and fail_request_reason, so only
                    // the row that was read is removed.
                    it.delete(whereClause, data.javaClass)
                }
                return@dbTransaction true
            }
        }
        return list
    }

    /**
     * 取出待上传的账号统计数据，并从库中删除
     */
    override fun queryAccounts(pageSize: Int, callBack: (List<TrackAccountData>?) -> Unit) {
        // The callback receives rows that have already been removed from the table, so they are
        // not kept if uploading them fails.
        taskQueue.post(object : QueueTask.TaskRunnable() {
            override fun run() {
                NtpHelper.getNtpTime { currentTime: Long ->
                    callBack.invoke(
                        takeoutAccountToUpload(
                            pageSize,
                            currentTime
                        )
                    )
                    stop()
                }
            }
        })
    }

    /**
     * 写入账号统计数据，已存在相同记录时累加计数
     */
    override fun insertAccount(trackAccountData: TrackAccountData) {
        taskQueue.post(object : QueueTask.TaskRunnable() {
            override fun run() {
                // A record is identified by its start_time, end_time and failure reason together,
                // the same key take-out uses when deleting.
                val whereClause =
                    "start_time=${trackAccountData.getStartTime()} AND end_time=${trackAccountData.getEndTime()} AND fail_request_reason=${DatabaseUtils.sqlEscapeString(trackAccountData.getFailRequestReason().toString())}"
                val beanList = database.read(
                    queryParam = QueryParam(
                        selection = whereClause
                    ),
                    TrackAccountData::class.java
                )

                // If no stored row has this key, the record is inserted as it is. A conflict on
                // insert is ignored.
                if (beanList.isNullOrEmpty()) {
                    database.upsertBatch(
                        listOf(trackAccountData),
                        ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT
                    )
                } else {
                    // Only the first match is merged. For example, a stored post_count of 3 plus
                    // an incoming 2 writes 5, and the two request counts are summed the same way.
                    val accountData = beanList[0]
                    database.update(ContentValues().apply {
                        put(
                            "post_count",
                            trackAccountData.getPostCount() + accountData.getPostCount()
                        )
                        put(
                            "success_request_count",
                            trackAccountData.getSuccessRequestCount() + accountData.getSuccessRequestCount()
                        )
                        put(
                            "fail_request_count",
                            trackAccountData.getFailRequestCount() + accountData.getFailRequestCount()
                        )
                    }, whereClause, TrackAccountData::class.java)
                }
                stop()
            }
        })
    }

    /**
     * Closing is queued, so it runs after the tasks already posted to the queue.
     */
    fun releaseDatabase() {
        taskQueue.post(object : QueueTask.TaskRunnable() {
            override fun run() {
                database.close()
                stop()
            }
        })
    }

    companion object
}
