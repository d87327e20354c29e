/*
 * Paces uploads and downloads with one nanoTime deadline per direction. Each chunk moves its
 * deadline forward by the time its bytes need at the target rate. Before a transfer, callers block
 * while the deadline is at least a second ahead, and after pushing the deadline they sleep again
 * under the same rule. A limit is either a fixed bytes-per-second speed or a fraction applied to
 * another speed.
 */
package com.heytap.okhttp.extension.speed

import android.os.SystemClock
import kotlin.math.max

internal class SpeedManager constructor(
    val upLimit: Double = 1.0,

    val downLimit: Double = 1.0,

    private val upSpeed: Long = 0L,

    private val downSpeed: Long = 0L,

    private val minUpSpeed: Long = 1024L,

    private val minDownSpeed: Long = 1024L
) {

    companion object

    @Volatile
    private var upDeadline = 0L

    @Volatile
    private var downDeadline = 0L

    /**
     * Any fraction below 1 or any fixed speed turns limiting on: downLimit 0.5 gives true, while
     * 1.0 with downSpeed 0 gives false.
     */
    fun hasDownLimit(): Boolean {
        return 1 - downLimit > Double.MIN_VALUE
                || downSpeed > 0L
    }

    fun hasUpLimit(): Boolean {
        return 1 - upLimit > Double.MIN_VALUE
                || upSpeed > 0L
    }

    /**
     * The deadline is reread each round because throttleDown on other threads may move it. If
     * sleep raises IllegalArgumentException, the wait ends.
     */
    fun waitForDownSlot() {
        // 距截止时间不足一秒时不再等待
        var deadline = downDeadline
        var nanoTime = System.nanoTime()
        var waitTime: Long

        while (true) {
            waitTime = deadline - nanoTime

            // A wait under one second is let through, so up to a second of backlog passes without
            // blocking.
            if (waitTime < 1000000000L) {
                return
            }
            try {
                SystemClock.sleep(waitTime / (1000 * 1000))
            } catch (e: IllegalArgumentException) {
                return
            }
            deadline = downDeadline
            nanoTime = System.nanoTime()
        }
    }

    /**
     * Mirrors waitForDownSlot using the upload deadline.
     */
    fun waitForUpSlot() {
        // 距截止时间不足一秒时不再等待
        var deadline = upDeadline
        var nanoTime = System.nanoTime()
        var waitTime: Long

        while (true) {
            waitTime = deadline - nanoTime

            if (waitTime < 1000000000L) {
                return
            }
            try {
                SystemClock.sleep(waitTime / (1000 * 1000))
            } catch (e: IllegalArgumentException) {
                return
            }
            deadline = upDeadline
            nanoTime = System.nanoTime()
        }
    }

    fun throttleDown(targetUpSpeed: Long, bytes: Long) {
        // There is no pacing when no fixed speed is set and either the target is non-positive or
        // downLimit is at least 1.
        if ((targetUpSpeed <= 0 || downLimit >= 1) && downSpeed <= 0) {
            return
        }
        // 计算因给定的字节数应该经历的时间。
        val effectiveDownSpeed = if (downSpeed > 0) downSpeed else max(targetUpSpeed, minDownSpeed)
        val multiplier = if (downSpeed > 0) 1.0 else downLimit
        val earliestDeadline = (bytes * 1000000000L / (effectiveDownSpeed * multiplier)).toLong()

        synchronized(this) {
            // The net effect is deadline = max(old + chunk time, now), so idle time is never
            // banked as credit. The first call, starting from 0, lands on now.
            downDeadline += max(earliestDeadline, System.nanoTime() - downDeadline)
        }


        // 距截止时间超过一秒时休眠等待
        var nanos = downDeadline - System.nanoTime()
        while (nanos >= 1000000000) {
            try {
                SystemClock.sleep(nanos / (1000 * 1000))
            } catch (e: IllegalArgumentException) {
                return
            }
            nanos = downDeadline - System.nanoTime()
        }
    }

    /**
     * Mirrors throttleDown using the upload fields, with the detector's max download speed as the
     * target.
     */
    fun throttleUp(targetDownSpeed: Long, bytes: Long) {
        if ((targetDownSpeed <= 0 || upLimit >= 1) && upSpeed <= 0) {
            return
        }
        // 计算因给定的字节数应该经历的时间。
        val effectiveUpSpeed = if (upSpeed > 0) upSpeed else max(targetDownSpeed, minUpSpeed)
        val multiplier = if (upSpeed > 0) 1.0 else upLimit
        val earliestDeadline = (bytes * 1000000000L / (effectiveUpSpeed * multiplier)).toLong()

        synchronized(this) {
            upDeadline += max(earliestDeadline, System.nanoTime() - upDeadline)
        }


        // 距截止时间超过一秒时休眠等待
        var nanos = upDeadline - System.nanoTime()
        while (nanos >= 1000000000) {
            try {
                SystemClock.sleep(nanos / (1000 * 1000))
            } catch (e: IllegalArgumentException) {
                return
            }
            nanos = upDeadline - System.nanoTime()
        }
    }
}
