/*
 * Holds a duration event's type and id, readable by other classes in the module.
 */
package com.heytap.nearx.track.event

import com.heytap.nearx.track.event.dao.IDurationTrack

open class DurationTrackEvent<T : IDurationTrack> : IDurationTrack {

    companion object

    internal lateinit var eventType: String
    internal lateinit var eventId: String

}
