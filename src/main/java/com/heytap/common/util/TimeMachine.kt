/*
 * Supplies current time in milliseconds: from a lazily created java.time.Clock on API 26 and
 * above, otherwise from System.currentTimeMillis.
 */
package com.heytap.common.util

import android.os.Build
import java.time.Clock

object TimeMachine {

    /**
     * Typed Any and checked with is before use; stays null until initClock runs on API 26 or
     * above.
     */
    private var clock: Any? = null

    fun initClock() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (clock == null) {
                synchronized(TimeMachine::class.java) {
                    clock = Clock.systemDefaultZone()
                }
            }
        }
    }

    fun currentMillis(): Long {
        val current: Long
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (clock != null && clock is Clock) {
                current = (clock as Clock).millis()
            } else {
                // The first call on API 26+ only creates the clock and still answers from
                // System.currentTimeMillis.
                initClock()
                current = System.currentTimeMillis()
            }
        } else {
            current = System.currentTimeMillis()
        }
        return current
    }
}
