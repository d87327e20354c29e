package com.heytap.nearx.track.internal.storage.data

/**
 * Track bean entity interface
 *
 */
interface ITrackMetaBean {
    /**
     * Read-only here, unlike every other field, which callers may reassign.
     */
    val _id: Long

    var eventId: String

    var eventCount: Long

    var sequenceId: String

    // session id
    var sessionId: String

    //Event type
    var eventType: String

    //time of event generation
    var eventTime: Long

    //App version
    var appVersion: String

    //Event extra fields
    var eventExtField: String

    //Details of the event
    var eventInfo: String

    var access: String

    /**
     * A Long counter kept on each stored event.
     */
    var uploadTryCount: Long
}
