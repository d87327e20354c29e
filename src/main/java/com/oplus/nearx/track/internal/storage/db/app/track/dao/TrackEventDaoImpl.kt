/*
 * Stores tracking events in a local TapDatabase, one table per event class, and runs every read
 * and write under a single lock object. Before an insert, the database file size is compared with
 * the app's configured maximum. When the file has reached that size, up to 100 of the oldest
 * events are deleted, TECH before BIZ, and the insert goes ahead only if something was freed.
 * Eviction finds the oldest rows with event_time-ordered queries and then deletes them through
 * remove by _id, so eviction and normal removal share one delete path.
 */
package com.oplus.nearx.track.internal.storage.db.app.track.dao

import android.os.SystemClock
import com.heytap.baselib.database.ITapDatabase
import com.heytap.baselib.database.TapDatabase
import com.heytap.baselib.database.param.QueryParam
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.storage.db.app.track.entity.ITrackEvent
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventRealTime
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi
import com.oplus.nearx.track.internal.utils.getLogger
import java.io.File

internal class TrackEventDaoImpl(
    private val appId: Long,
    private val database: TapDatabase,
    private val databaseFile: File) : TrackEventDao {

    /**
     * Guards all database access. JVM monitors are reentrant, so remove can be called from the
     * eviction path while insert already holds this lock, without deadlocking.
     */
    private val lock = Any()

    override fun insert(data: List<ITrackEvent>): Int {
        getLogger().d("Track.TrackEventDaoImpl", "insert ITrackEventList:${data.size}")
        // An empty list returns -1, the same value as a failed insert, not 0.
        if (data.isEmpty()) {
            return -1
        }
        var r: Int
        synchronized(lock) {
            r = if (isDatabaseFull()) {
                getLogger().d("Track.TrackEventDaoImpl", "There is not enough space left on the device to store events, so will delete 100 oldest events")
                val count = deleteOldest(data)
                // If eviction freed nothing, the events are not inserted and -1 is returned.
                if (count > 0) insertGrouped(data) else -1
            } else {
                insertGrouped(data)
            }
        }
        return r
    }

    /**
     * 删除事件DataType为TECH, BIZ的最老的100条
     * 如果TECH不够100条, 再删除BIZ类型的事件
     */
    private fun deleteOldest(list: List<ITrackEvent>): Int {
        val classList = listOf(TrackEventHashWifi::class.java,
                TrackEventHashAllNet::class.java,
                TrackEventWifi::class.java,
                TrackEventAllNet::class.java,
                TrackEventRealTime::class.java)
        val techStart = SystemClock.elapsedRealtime()
        val techSelection = "data_type = ${DataType.TECH.value()}"
        // The table of list[0]'s class is drained first, so a mixed list evicts from its first
        // element's table. Example: the first event is a TrackEventWifi and 30 TECH rows are
        // deleted there; the loop then asks each other table for 100 - count rows, starting with
        // 70.
        var count = deleteBySelection(100, list[0].javaClass, techSelection)
        var index = 0
        while (count < 100 && index < classList.size) {
            // Skips the table already drained above so it is not queried twice.
            if (classList[index] == list[0].javaClass) {
                index++
                continue
            }
            count += deleteBySelection(100 - count, classList[index], techSelection)
            index++
        }
        getLogger().i("TrackRecord", "appId=[$appId], deleted [$count] TECH oldest events. 耗时:${SystemClock.elapsedRealtime() - techStart} ms")
        // BIZ events are touched only when TECH deletions across all five tables stayed under 100.
        // The count carries over, so the combined total never goes above 100.
        if (count < 100) {
            val bizStart = SystemClock.elapsedRealtime()
            val bizSelection = "data_type = ${DataType.BIZ.value()}"
            count += deleteBySelection(100 - count, list[0].javaClass, bizSelection)
            index = 0
            while (count < 100 && index < classList.size) {
                if (classList[index] == list[0].javaClass) {
                    index++
                    continue
                }
                count += deleteBySelection(100 - count, classList[index], bizSelection)
                index++
            }
            getLogger().i("TrackRecord", "appId=[$appId], deleted [$count] BIZ oldest events. 耗时:${SystemClock.elapsedRealtime() - bizStart} ms")
        }
        return count
    }

    override fun remove(data: List<ITrackEvent>): Int {
        if (data.isNullOrEmpty()) {
            getLogger().i("TrackRecord", "appId=[$appId], delete event data is null or empty.")
            return 0
        }
        synchronized(lock) {
            return try {
                val builder = StringBuilder()

                data.forEach {
                    builder.append(it._id)
                    builder.append(",")
                }
                // Drops the trailing comma, so ids 3 and 7 become "3,7". The builder is never
                // empty here because data was checked for emptiness above.
                val value = builder.substring(0, builder.length - 1)
                // Every row is deleted from data[0]'s table, so the list must hold a single event
                // class. The returned value is the list size, not a count reported by the
                // database.
                database.delete("_id in ($value)", data[0].javaClass)
                data.size
            } catch (e: Throwable) {
                // Any failure is reported as 0 removed.
                0
            }
        }
    }

    override fun queryEvents(startIndex: Long, limit: Int, dataType: Int, clazz: Class<out ITrackEvent>): List<ITrackEvent>? {
        getLogger().i("Track.TrackEventDaoImpl", "appId[$appId]  queryTrackMetaBeanList start, clazz=${clazz.simpleName}")
        synchronized(lock) {
            // Pages by _id instead of by offset: it returns rows with _id at or above startIndex
            // in ascending order, up to limit. The next page therefore starts from an _id beyond
            // the last one returned.
            val queryParam = QueryParam(
                false,
                null,
                "_id >= $startIndex AND data_type=$dataType",
                null,
                null,
                null,
                "_id ASC",
                limit.toString()
            )
            return database.query(queryParam, clazz)
        }
    }

    override fun queryCount(dataType: Int, clazz: Class<out ITrackEvent>): Int {
        synchronized(lock) {
            return database.count(clazz, "data_type=$dataType")
        }
    }

    /**
     * 分类插入事件
     */
    private fun insertGrouped(list: List<ITrackEvent>): Int {
        var array: Array<Long>? = null
        return try {
            // Each class's events go into its own table in one batch. Rows that conflict on a key
            // are ignored rather than making the batch fail.
            groupByClass(list).values.forEach {
                array = database.insert(it, ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT)
                getLogger().i("Track.TrackEventDaoImpl", "appId[$appId] insertTrackMetaBean array=${array?.get(0)}")
            }
            // Success is judged only from the first id of the last group inserted. When that id is
            // not -1, the full list size is returned.
            if (null != array && array!![0] != -1L) list.size else -1
        } catch (e: Throwable) {
            -1
        }
    }

    /**
     * 删除指定条数的事件
     */
    private fun deleteBySelection(limit: Int, clazz: Class<out ITrackEvent>, selection: String): Int {
        var list: List<ITrackEvent>? = null
        return try {
            // Selects the rows matching the selection that have the oldest event_time, capped at
            // limit.
            val queryParam = QueryParam(
                    false,
                    null,
                    selection,
                    null,
                    null,
                    null,
                    "event_time ASC",
                    limit.toString()
            )
            list = database.query(queryParam, clazz)
            if (null != list) {
                // Deletes through remove, whose result is the list size, so a query that finds no
                // rows returns 0.
                return remove(list!!)
            }
            0
        } catch (e: Throwable) {
            0
        }
    }

    /**
     * 数据库已满
     */
    private fun isDatabaseFull(): Boolean {
        if (databaseFile.exists()) {
            getLogger().i("Track.TrackEventDaoImpl", "database size is:" + databaseFile.length() / (1024f * 1024f) + "M")

            // The database counts as full when the file length in bytes is at least the app's
            // configured maximum. A missing file is never full.
            return if (databaseFile.length() >= TrackApi.get(appId).getMaxDatabaseSize())
                true
            else
                false
        }
        return false
    }


    /**
     * 分类
     */
    private fun groupByClass(list: List<ITrackEvent>): Map<Class<out ITrackEvent>, MutableList<ITrackEvent>> {
        // Groups events by their runtime class, keeping input order within each group.
        val result = mutableMapOf<Class<out ITrackEvent>, MutableList<ITrackEvent>>()
        list.forEach {
            if (result.containsKey(it::class.java)) {
                result[it::class.java]!!.also { r ->
                    r.add(it)
                }
            } else {
                result[it::class.java] = mutableListOf<ITrackEvent>().apply {
                    add(it)
                }
            }
        }
        return result
    }

    companion object
}
