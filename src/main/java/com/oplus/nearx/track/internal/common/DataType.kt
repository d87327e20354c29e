package com.oplus.nearx.track.internal.common

/** Kind of an event's data: business events or technical (SDK and app health) events. */
enum class DataType(val value: Int) {
    BIZ(1),
    TECH(2);

    fun value(): Int = value
}
