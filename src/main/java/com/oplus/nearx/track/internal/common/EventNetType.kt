package com.oplus.nearx.track.internal.common

/** The networks an event may be uploaded over. */
enum class EventNetType(val value: Int) {
    NET_TYPE_ALL_NET(0),
    NET_TYPE_WIFI(1);

    fun value(): Int = value
}
