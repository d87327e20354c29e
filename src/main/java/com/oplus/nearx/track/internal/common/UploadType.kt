package com.oplus.nearx.track.internal.common

/** How an event leaves the device: on a timer, by hash batches, or at once. */
enum class UploadType(val value: Int) {
    TIMING(0),
    HASH(1),
    REALTIME(2);

    fun value(): Int = value
}
