package com.oplus.nearx.track.internal.common.content

import com.oplus.nearx.track.TrackApi

/** The app ids whose [TrackApi] this process has created. */
object ContextManager {
    fun getAppIds(): List<Long>? = TrackApi.instances.keys.toList()
}
