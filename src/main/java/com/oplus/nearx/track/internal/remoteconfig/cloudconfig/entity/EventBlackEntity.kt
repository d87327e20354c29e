package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

import com.oplus.nearx.cloudconfig.anotation.FieldIndex

/** The cloud blacklist entry for one event: keys to strip from it and operators it is blocked for. */
data class EventBlackEntity(
    @FieldIndex(index = 1) var eventType: String = "",
    @FieldIndex(index = 2) var eventId: String = "",
    @FieldIndex(index = 3) var blackKey: String = "",
    @FieldIndex(index = 4) var operationBlackList: String? = null
)
