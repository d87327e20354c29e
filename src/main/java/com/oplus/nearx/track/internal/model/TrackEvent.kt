/*
 * Identifies an event by its group and id strings so it can serve as a value key, with equality
 * and hash depending on exactly these two fields.
 */
package com.oplus.nearx.track.internal.model

class TrackEvent(private val eventGroup: String, private val eventId: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This requires an exact class match, so a subclass instance never equals a plain
        // TrackEvent.
        if (javaClass != other?.javaClass) return false

        other as TrackEvent

        if (eventGroup != other.eventGroup) return false
        if (eventId != other.eventId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = eventGroup.hashCode()
        result = 31 * result + eventId.hashCode()
        return result
    }

    override fun toString(): String {
        return "TrackEvent(eventGroup=$eventGroup, eventId=$eventId)"
    }
}
