/*
 * Remembers the last cta flag it was given so isCta can report it, then forwards the same flag to
 * the subclass through setCta.
 */
package com.platform.usercenter.provider

import com.torlevex.usercenter.api.provider.IPublicStatisticProvider

abstract class AbstractTrackApi(private var cta: Boolean = false) : IPublicStatisticProvider.ITrack {
    internal abstract fun setCta(netRequestEnable: Boolean)
    override fun cta(netRequestEnable: Boolean) {
        this.cta = netRequestEnable
        setCta(netRequestEnable)
    }

    val isCta get() = cta
}
