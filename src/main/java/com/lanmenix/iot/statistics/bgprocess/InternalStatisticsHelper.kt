/*
 * Routes statistics calls to an ObusManager, plus an optional Firebase implementation loaded by
 * reflection, and buffers events that arrive before initialization. There are two lazily created
 * instances: getInstance builds one with Firebase enabled, and getStoreInstance builds one without
 * it. init and onEvent each run asynchronously on GlobalScope. init sets the initialized flag
 * under the object's lock and then flushes the queue, while onEvent either forwards an event
 * directly or queues it under that same lock.
 */
package com.lanmenix.iot.statistics.bgprocess

import android.os.Bundle
import com.lanmenix.iot.statistics.IStatisticsApi
import com.lanmenix.iot.statistics.StatisticsConfig
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class InternalStatisticsHelper private constructor(private var containsFirebase: Boolean = false) :
    IStatisticsApi {

    companion object {
        /**
         * The link instance passes true, so init and setEnabled also reach the Firebase
         * implementation when it loads.
         */
        private val instanceLazy = lazy { InternalStatisticsHelper(true) }
        private val storeInstanceLazy = lazy { InternalStatisticsHelper() }
        fun getInstance(): IStatisticsApi {
            return instanceLazy.value
        }

        fun getStoreInstance(): IStatisticsApi {
            return storeInstanceLazy.value
        }
    }

    @Volatile
    private var initialized = false

    // Events received before init completes are queued here and flushed afterwards
    private val pendingEvents = mutableListOf<PendingStatsEvent>()
    @Volatile
    private var enabled = true

    private val obusManager by lazy {
        ObusManager()
    }

    // Firebase support is optional and only used when its class is present
    private val firebaseManager by lazy {
        try {
            val classForName = Class.forName("com.lanmenix.iot.statistics.FirebaseManager")
            // newInstance needs a no-argument constructor; a missing class, a failed construction
            // or a failed cast all end in the catch and leave this null, so later calls are
            // skipped through ?.
            classForName?.newInstance() as IStatisticsApi?
        } catch (e: Exception) {
            null
        }
    }

    override fun init(config: StatisticsConfig) {
        GlobalScope.launch {
            if (initialized) return@launch

            obusManager.init(config)
            if (containsFirebase) {
                firebaseManager?.init(config)
            }
            // The flag is set under the same lock onEvent uses to queue, so an event either sees
            // the flag and goes straight through or is already in the list that the following
            // flush drains.
            synchronized(this@InternalStatisticsHelper) {
                initialized = true
            }
            flushPendingEvents()
        }
    }

    override fun setRegion(region: String?) {
        obusManager.setRegion(region)
    }

    override fun setEnabled(enable: Boolean) {
        obusManager.setEnabled(enable)
        if (containsFirebase) {
            firebaseManager?.setEnabled(enable)
        }
        // Before init, onEvent reads this to decide whether to queue an event or drop the backlog.
        enabled = enable
    }

    override fun onEventLegacy(eventName: String?, bundle: Bundle?) {

    }

    override fun onEvent(group: String?, eventName: String?, bundle: Bundle?) {
        GlobalScope.launch {
            if (initialized) {
                // After init, events go only to obusManager, never to Firebase; anything still
                // queued is drained afterwards.
                obusManager.onEvent(group.orEmpty(), eventName.orEmpty(), bundle)
                flushPendingEvents()
            } else {
                synchronized(this@InternalStatisticsHelper) {
                    if (initialized) {
                        obusManager.onEvent(group.orEmpty(), eventName.orEmpty(), bundle)
                    } else if (enabled) {
                        pendingEvents.add(PendingStatsEvent(group.orEmpty(), eventName.orEmpty(), bundle))
                    } else {
                        // When disabled before init, the new event is not queued and all earlier
                        // queued events are discarded.
                        pendingEvents.clear()
                    }
                }
            }
        }
    }

    private fun flushPendingEvents() {
        // This unlocked check skips the lock when the queue is empty; the locked re-check below
        // decides.
        if (pendingEvents.isEmpty()) return

        synchronized(this) {
            if (pendingEvents.isNotEmpty()) {
                for (event in pendingEvents) {
                    obusManager.onEvent(event.group, event.eventName, event.params)
                }
                // The list is cleared after the loop while the lock is still held, so onEvent
                // cannot add to it during iteration.
                pendingEvents.clear()
            }
        }
    }

    override fun onEventCompat(eventAction: String?, bundle: Bundle?) {
    }

    /**
     * Group and name arrive already normalized by orEmpty, so null inputs are replayed as empty
     * strings.
     */
    private class PendingStatsEvent(val group: String, val eventName: String, val params: Bundle?)
}
