/*
 * Describes a stored track event as a read-only view: the serialized payload and its row id, data
 * type, encryption type, event time, network type, upload type and a real-time flag.
 */
package com.oplus.nearx.track.internal.storage.db.app.track.entity

interface ITrackEvent {
    val _id: Long
    val data: String
    val dataType: Int
    val encryptType: Int
    val eventTime: Long
    val netType: Int
    val uploadType: Int
    val isRealTime: Boolean

    /**
     * The companion is empty but lets code elsewhere attach members that are called as
     * ITrackEvent.name.
     */
    companion object
}
