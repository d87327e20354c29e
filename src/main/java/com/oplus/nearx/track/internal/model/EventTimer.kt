/*
 * Holds a start and end timestamp as a value object: two timers are equal only when both fields
 * match, and the hash mixes those same two fields.
 */
package com.oplus.nearx.track.internal.model

class EventTimer {
    /**
     * Public to read, but only code inside this class may assign it.
     */
    var startTime: Long = 0
        private set
    var endTime: Long = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventTimer) return false

        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "EventTimer(startTime=$startTime, endTime=$endTime)"
    }


}
