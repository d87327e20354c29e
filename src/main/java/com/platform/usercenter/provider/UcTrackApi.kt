/*
 * Sets up the TrackApi SDK once at construction, first the static config and then a dynamic config
 * on the instance looked up by config.c. After that it forwards user ID, custom client ID and
 * event calls to that same instance. Network switching goes through the static
 * TrackApi.enableNetRequest, so it is not tied to this instance. track sends an event only when
 * the base class's isCta() check passes and a map is given.
 */
package com.platform.usercenter.provider

import com.oplus.nearx.track.TrackApi
import com.torlevex.usercenter.api.entity.UcTrackConfig
import com.torlevex.usercenter.api.provider.IPublicStatisticProvider
import com.platform.usercenter.tools.log.UCLogUtil

/**
 * description     : TrackApi的实现类
 */
class UcTrackApi(config: UcTrackConfig) : AbstractTrackApi(config.h), IPublicStatisticProvider.IUcTrackApi {


    init {
        val staticConfig = TrackApi.StaticConfig.Builder(config.b)
            .setDebug(config.f)
            .setTestDevice(config.g)
            .build()
        // A failure here is only logged, so the object is still built; if init throws, setConfig
        // is skipped as well.
        try {
            TrackApi.init(config.a, staticConfig)
            val dynamicConfig = TrackApi.Config.Builder(config.d, config.e)
                .a(config.i)
                .build()
            TrackApi.getInstance(config.c).setConfig(dynamicConfig)
        } catch (e: Exception) {
            UCLogUtil.w("UcTrackApi", e.message)
        }
    }

    /**
     * TrackApi instance
     */
    private val trackApi: TrackApi by lazy {
        // Resolved on first use, after the constructor's init block has run, and looks up the same
        // config.c instance that received the dynamic config.
        TrackApi.getInstance(config.c)
    }

    override fun setUserId(userId: String) {
        trackApi.setUserId(userId)
    }

    override fun getUserId(): String? {
        return trackApi.getUserId()
    }

    override fun clearUserId() {
        trackApi.clearUserId()
    }

    override fun enableNetRequest(enable: Boolean) {
        TrackApi.enableNetRequest(enable)
    }

    override fun setCustomClientId(customClientId: String) {
        trackApi.setCustomClientId(customClientId)
    }

    override fun getCustomClientId(): String? {
        return trackApi.getCustomClientIdOrNull()
    }

    override fun clearCustomClientId() {
        trackApi.clearCustomClientId()
    }

    override fun setCta(netRequestEnable: Boolean) {
        // Only the network switch is toggled here; unlike UcNearMeApi, no separate CTA flag is
        // passed to the SDK.
        TrackApi.enableNetRequest(netRequestEnable)
    }

    override fun track(logTag: String, eventId: String, map: Map<String, String>?) {
        if (!isCta()) {
            UCLogUtil.w("UcTrackApi", "current cta status is false")
            return
        }
        // A null map drops the event without any log, unlike a failed CTA check.
        if (map != null) {
            trackApi.track(logTag, eventId, map)
        }
    }
}
