package com.platform.usercenter.provider

import com.oplus.nearx.track.TrackApi
import com.torlevex.usercenter.api.entity.UcNearTrackConfig
import com.torlevex.usercenter.api.provider.IPublicStatisticProvider
import com.platform.usercenter.tools.device.UCDeviceInfoUtil
import com.platform.usercenter.tools.log.UCLogUtil
import java.util.LinkedHashMap

/**
 * description     : TrackApi的实现类
 */
internal class UcNearTrackApi(private val config: UcNearTrackConfig) : AbstractTrackApi(config.d),
    IPublicStatisticProvider.IUcNearTrackApi {


    /**
     * Sets up the track SDK for the process (region of the device, debug from config.c) and its
     * upload switch from config.d.
     */
    init {
        TrackApi.init(config.a, TrackApi.StaticConfig.Builder(UCDeviceInfoUtil.getRegionMark())
            .setDebug(config.c)
            .build())
        TrackApi.enableNetRequest(config.d)
    }


    /**
     * Kept only in memory on this instance and never passed to TrackApi.
     */
    private var userId: String? = null

    override fun setUserId(userId: String?) {
        this.userId = userId
    }

    override fun getUserId(): String? {
        return this.userId
    }

    override fun clearUserId() {
        this.userId = null
    }

    override fun enableNetRequest(enable: Boolean) {
        TrackApi.enableNetRequest(enable)
    }

    /**
     * Same call as enableNetRequest, so whichever of the two runs last wins.
     */
    override fun setCta(netRequestEnable: Boolean) {
        TrackApi.enableNetRequest(netRequestEnable)
    }


    override fun commit(logTag: String, eventId: String, map: Map<String, String>) {
        // Events are silently dropped while CTA is false, logged but not kept.
        if (!isCta()) {
            UCLogUtil.w(TAG, "current cta status is false")
            return
        }
        // A snapshot of the map in its original iteration order, so later changes to the caller's
        // map do not affect the event.
        TrackApi.getInstance(config.b.toLong()).track(logTag, eventId, LinkedHashMap(map))
    }


    companion object {
        private const val TAG = "UcNearTrackApi"
    }
}
