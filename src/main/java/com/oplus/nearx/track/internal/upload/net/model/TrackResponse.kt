package com.oplus.nearx.track.internal.upload.net.model

/** The answer to a [TrackRequest]; code -1 when no answer came. */
class TrackResponse(
    val code: Int,
    val message: String,
    val header: Map<String, String>,
    val body: String?,
    val contentLength: Long
)
