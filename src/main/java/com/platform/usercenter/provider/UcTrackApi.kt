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
        // Built outside the try, so a failure here escapes the constructor. Failures below are
        // only logged, and the instance still gets created.
        val staticConfig = TrackApi.StaticConfig.Builder(config.b)
            .a(config.f)
            .b(config.g)
            .g()
        try {
            TrackApi.a(config.a, staticConfig)
            val dynamicConfig = TrackApi.Config.Builder(config.d, config.e)
                .a(config.i)
                .e()
            TrackApi.a(config.c).a(dynamicConfig)
        } catch (e: Exception) {
            UCLogUtil.w("UcTrackApi", e.message)
        }
    }

    /**
     * TrackApi instance
     */
    private val trackApi: TrackApi by lazy {
        TrackApi.a(config.c)
    }

    override fun setUserId(userId: String) {
        trackApi.a(userId)
    }

    override fun getUserId(): String? {
        return trackApi.m()
    }

    override fun clearUserId() {
        trackApi.n()
    }

    override fun enableNetRequest(enable: Boolean) {
        TrackApi.a(enable)
    }

    override fun setCustomClientId(customClientId: String) {
        trackApi.b(customClientId)
    }

    override fun getCustomClientId(): String? {
        return trackApi.o()
    }

    override fun clearCustomClientId() {
        trackApi.p()
    }

    /**
     * Same call as enableNetRequest, so the later call wins.
     */
    override fun setCta(netRequestEnable: Boolean) {
        TrackApi.a(netRequestEnable)
    }

    override fun track(logTag: String, eventId: String, map: Map<String, String>?) {
        if (!isCta()) {
            UCLogUtil.w("UcTrackApi", "current cta status is false")
            return
        }
        // A null map drops the event with no log entry.
        if (map != null) {
            trackApi.a(logTag, eventId, map)
        }
    }
}
