package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

import com.oplus.nearx.cloudconfig.anotation.FieldIndex

/** The cloud rule for one event (key "eventType_eventId"): how, over which network and as which data it is uploaded. */
data class EventRuleEntity(
    @FieldIndex(index = 1) var eventType: String = "",
    @FieldIndex(index = 2) var eventId: String = "",
    @FieldIndex(index = 3) var trackType: Int = 0,
    @FieldIndex(index = 4) var uploadType: Int = 0,
    @FieldIndex(index = 5) var dataType: Int = 1,
    @FieldIndex(index = 6) var headSwitch: Int = 1,
    @FieldIndex(index = 7) var acceptNetType: String = ""
)
