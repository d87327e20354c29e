package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

/** The cloud blacklist entry for one event: keys to strip from it and operators it is blocked for. */
data class EventBlackEntity(
    var eventType: String = "",
    var eventId: String = "",
    var blackKey: String = "",
    var operationBlackList: String? = null
)
