/*
 * Groups repeated identical events per module, so each one is recorded once with a count instead
 * of once per commit. commit hands the event to a cache entity for its module id. That entity keys
 * pending events by a digest of type, id and JSON data, and increments the stored event's count on
 * a repeat. All mutation runs as tasks on the entity's QueueTask. A flush task turns pending
 * events into TrackBeans, passes them to TrackRecordManager, and resets the counter and flush
 * time. Flushes occur when a SDKConfigService count or interval threshold is met, on flushAll, and
 * on going to background.
 */
package com.heytap.nearx.track.event

import com.heytap.nearx.track.TrackContext
import com.heytap.nearx.track.event.dao.ITrack
import com.heytap.nearx.track.internal.cloudctrl.SDKConfigService
import com.heytap.nearx.track.internal.common.AppLifeManager
import com.heytap.nearx.track.internal.common.IGoBackGroundListener
import com.heytap.nearx.track.internal.common.ntp.NtpHelper
import com.heytap.nearx.track.internal.common.queuetask.QueueTask
import com.heytap.nearx.track.internal.extension.digest
import com.heytap.nearx.track.internal.extension.toJsonString
import com.heytap.nearx.track.internal.record.TrackBean
import com.heytap.nearx.track.internal.record.TrackRecordManager
import com.heytap.nearx.track.internal.utils.TrackParseUtil
import com.heytap.nearx.visulization_assist.TrackSerializable
import org.json.JSONObject
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.JvmStatic
import kotlin.math.abs

open class AccumulateTrackEvent<T : ITrack> : ITrack {

    companion object {

        /**
         * Runs once, when the companion is first initialized, so one background listener serves
         * every module's cache.
         */
        init {
            AppLifeManager.getInstance()
                .addGoBackGroundListener(object : IGoBackGroundListener {
                    override fun onGoBackGround() {
                        flushAll()
                    }

                })
        }

        /**
         * One entity per module id. ConcurrentHashMap lets getOrCreateEntity read without taking
         * the lock.
         */
        private val moduleAccumulateCache = ConcurrentHashMap<Long, CacheAccumulateEntity>()

        @JvmStatic
        fun flushAll() {
            // Each flush only enqueues a task on that entity's queue, so recording happens after
            // this call returns.
            moduleAccumulateCache.values.forEach { it.flush() }
        }

        private fun getOrCreateEntity(trackContext: TrackContext): CacheAccumulateEntity {
            val uTrackAccumulateCacheEntity = moduleAccumulateCache[trackContext.getModuleId()]
            // Lock-free fast path; only a miss goes through the synchronized createEntity.
            return uTrackAccumulateCacheEntity ?: createEntity(trackContext)
        }

        @Synchronized
        private fun createEntity(trackContext: TrackContext): CacheAccumulateEntity {
            // Re-checked under the lock, so two threads that both missed in getOrCreateEntity end
            // up sharing one entity rather than each building their own.
            if (moduleAccumulateCache[trackContext.getModuleId()] == null) {
                moduleAccumulateCache.putIfAbsent(
                    trackContext.getModuleId(),
                    CacheAccumulateEntity(trackContext)
                )
            }
            return moduleAccumulateCache[trackContext.getModuleId()]!!
        }

    }

    private lateinit var eventType: String
    private lateinit var eventId: String
    private lateinit var jsonData: JSONObject
    /**
     * Both stay 0 until setTimestamp runs, which happens only for the first event stored under a
     * key.
     */
    private var timestamp: Long = 0
    private var count: Long = 0

    constructor(eventType: String, eventId: String) {
        this.eventType = eventType
        this.eventId = eventId
        this.jsonData = JSONObject()
    }

    override fun addTarget(target: TrackSerializable): T {
        TrackParseUtil.putTrackFields(target, jsonData)
        return this as T
    }

    override fun add(key: String, value: Any?): T {
        jsonData.put(key, value)
        return this as T
    }

    override fun commit(context: TrackContext) {
        getOrCreateEntity(context).putEvent(this as AccumulateTrackEvent<ITrack>)
    }

    fun getCacheKey(): String {
        // Equal type, id and JSON text give the same key, so those events merge into one pending
        // entry.
        return (eventType + eventId + jsonData).digest()
    }

    fun incrementCount(): Long {
        return ++count
    }

    fun setTimestamp(timestamp: Long): AccumulateTrackEvent<ITrack> {
        // Starts at 1 because the event being stored is itself the first occurrence.
        this.count = 1
        this.timestamp = timestamp
        return this as AccumulateTrackEvent<ITrack>
    }

    fun toTrackBean(): TrackBean {
        return TrackBean(
            eventType,
            eventId,
            timestamp,
            jsonData.toJsonString(),
            count
        )
    }

    /**
     * Its state is changed only inside tasks on taskQueue. LinkedHashMap keeps first-arrival
     * order, so beans are emitted in that order.
     */
    private class CacheAccumulateEntity(val trackContext: TrackContext) {

        val pendingEvents = LinkedHashMap<String, AccumulateTrackEvent<ITrack>>()
        val taskQueue = QueueTask()
        val eventCount = AtomicInteger()
        var lastFlushTime = System.currentTimeMillis()

        private fun collectTrackBeans(): List<TrackBean>? {
            val trackEvents = pendingEvents.values
            // Returns null when nothing is pending, which lets flush skip recording. The map is
            // cleared only after every bean has been built.
            return if (trackEvents.isNotEmpty()) {
                val trackBeans = mutableListOf<TrackBean>().apply {
                    trackEvents.forEach {
                        add(it.toTrackBean())
                    }
                }
                pendingEvents.clear()
                trackBeans
            } else null
        }

        // Flush once the configured event count is reached or the configured interval has passed.
        private fun shouldFlush(): Boolean {
            // The counter is reset to 0 by every flush. abs
            // makes a clock set backwards also count as elapsed time.
            return eventCount.get() >= SDKConfigService.getInstance()
                .getAccumulateIntervalCount() ||
                    abs(
                        System.currentTimeMillis() - lastFlushTime
                    ) >= SDKConfigService.getInstance()
                .getAccumulateIntervalTime()
        }

        fun putEvent(trackEvent: AccumulateTrackEvent<ITrack>) {
            taskQueue.addTask(object : QueueTask.TaskRunnable() {
                override fun run() {
                    // The NTP time becomes the timestamp only for a new key. For example,
                    // committing A, A, B leaves A with count 2 and the first A's time, plus B with
                    // count 1, and eventCount at 3.
                    NtpHelper.requestNtpTime { time: Long ->
                        val key = trackEvent.getCacheKey()
                        val accumulateTrackEvent = pendingEvents[key]

                        // incrementCount returns a non-null Long, so put runs only when no event
                        // is stored under the key.
                        accumulateTrackEvent?.incrementCount()
                            ?: pendingEvents.put(key, trackEvent.setTimestamp(time))

                        eventCount.addAndGet(1)

                        // For example, with a configured count of 10, the tenth commit since the
                        // last flush enqueues a flush behind this task.
                        if (shouldFlush()) {
                            flush()
                        }
                        // Called inside the NTP callback, so it runs only after the event has been
                        // stored.
                        finish()
                    }
                }
            })
        }

        fun flush() {

            taskQueue.addTask(object : QueueTask.TaskRunnable() {
                override fun run() {
                    val trackBeans = collectTrackBeans()
                    trackBeans?.let {
                        TrackRecordManager.recordTracks(
                            trackContext,
                            it
                        )
                    }
                    // Reset even when nothing was pending, so the interval restarts from this
                    // flush.
                    lastFlushTime = System.currentTimeMillis()
                    eventCount.set(0)
                    finish()
                }
            })
        }

    }

}
