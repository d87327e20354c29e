/*
 * Tracks bytes sent and received and turns them into per-sample speeds for an optional listener.
 * The request and response bodies add bytes only while a listener is set. Each run of updateTask
 * drains both counters, stores speeds the throttles read as targets, and reports them with the
 * manager's limits.
 */
package com.heytap.okhttp.extension.speed

import com.heytap.common.iinterface.SpeedListener
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

internal class SpeedDetector constructor(
    @Volatile
    private var listener: SpeedListener?,
    @Volatile
    private var sampleRatio: Long,
    private val manager: SpeedManager
) {

    companion object {
        /**
         * With sampleRatio 1000 and 2048 bytes drained, the instant speed is 2048 / 1000 × 1000 /
         * 1024 = 2.0, and the stored speed is 2.0 × 1024 = 2048.
         */
        private const val DENSITY = 1.0 * 1000 / 1024
    }

    private val downFlow: AtomicLong by lazy {
        AtomicLong(0)
    }

    private val upFlow: AtomicLong by lazy {
        AtomicLong(0)
    }

    @Volatile
    private var maxUpSpeed: Long = 0
    @Volatile
    private var maxDownSpeed: Long = 0

    @Volatile
    private var downSpeed: Long = 0
    @Volatile
    private var upSpeed: Long = 0

    private val callbackExecutor by lazy {
        Executors.newSingleThreadScheduledExecutor()
    }

    fun hasListener(): Boolean {
        return listener != null
    }

    fun addDownBytes(bytes: Long) {
        downFlow.getAndAdd(bytes)
    }

    fun addUpBytes(bytes: Long) {
        upFlow.getAndAdd(bytes)
    }

    fun getMaxUpSpeed(): Long {
        return maxUpSpeed
    }

    fun getMaxDownSpeed(): Long {
        return maxDownSpeed
    }

    private val updateTask by lazy {
        Runnable {
            val instantUpSpeed: Double = upFlow.getAndSet(0).toDouble() / sampleRatio * DENSITY
            val instantDownSpeed: Double = downFlow.getAndSet(0).toDouble() / sampleRatio * DENSITY
            upSpeed = (instantUpSpeed * 1024).toLong()
            downSpeed = (instantDownSpeed * 1024).toLong()
            // Set only while still non-positive, so each max keeps the first positive sample and
            // never changes after that.
            if (maxUpSpeed <= 0L) {
                maxUpSpeed = upSpeed
            }
            if (maxDownSpeed <= 0L) {
                maxDownSpeed = downSpeed
            }
            // The listener gets the unscaled instant value, not the stored long.
            listener?.onUpSpeed(instantUpSpeed, manager.upLimit)
            listener?.onDownSpeed(instantDownSpeed, manager.downLimit)
        }
    }

}
