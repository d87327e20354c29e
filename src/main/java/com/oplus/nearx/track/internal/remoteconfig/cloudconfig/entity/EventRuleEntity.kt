package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

/** The cloud rule for one event (key "eventType_eventId"): how, over which network and as which data it is uploaded. */
data class EventRuleEntity(
    var eventType: String = "",
    var eventId: String = "",
    var trackType: Int = 0,
    var uploadType: Int = 0,
    var dataType: Int = 1,
    var headSwitch: Int = 1,
    var acceptNetType: String = ""
)
