package com.platform.usercenter.provider

import com.heytap.nearx.track.NearxTrackHelper
import com.heytap.nearx.track.api.gen._user_center_statistic.TrackApi_3012
import com.heytap.nearx.track.internal.common.TrackEnv
import com.heytap.nearx.track.internal.utils.LogLevel
import com.torlevex.usercenter.api.entity.UcNearTrackConfig
import com.torlevex.usercenter.api.provider.IPublicStatisticProvider
import com.platform.usercenter.basic.core.mvvm.AppExecutors
import com.platform.usercenter.statistic.monitor.ProcessMonitorNetworkAdapter
import com.platform.usercenter.tools.log.UCLogUtil
import java.util.LinkedHashMap

/**
 * description     : TrackApi的实现类
 */
internal class UcNearTrackApi(config: UcNearTrackConfig) : AbstractTrackApi(config.d),
    IPublicStatisticProvider.IUcNearTrackApi {


    /**
     * `this` is handed out while still being built. Kotlin runs initialisers in declaration order,
     * so the userId initialiser below runs after this block.
     */
    init {
        NearxTrackHelper.a(config.a,
            NearxTrackHelper.TrackConfig.Builder()
                .a(if (config.c) TrackEnv.TEST else TrackEnv.RELEASE)
                .a(if (config.c) LogLevel.LEVEL_DEBUG else LogLevel.LEVEL_NONE)
                .a(AppExecutors.getInstance().networkIO())
                .a(NearTrackApkInfoImpl(this))
        )
        NearxTrackHelper.a(config.d)
        TrackApi_3012.a(ProcessMonitorNetworkAdapter())
    }


    /**
     * Kept only in memory on this instance and never passed to NearxTrackHelper.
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
        NearxTrackHelper.a(enable)
    }

    /**
     * Same call as enableNetRequest, so whichever of the two runs last wins.
     */
    override fun setCta(netRequestEnable: Boolean) {
        NearxTrackHelper.a(netRequestEnable)
    }


    override fun commit(logTag: String, eventId: String, map: Map<String, String>) {
        // Events are silently dropped while CTA is false, logged but not kept.
        if (!isCta()) {
            UCLogUtil.w(TAG, "current cta status is false")
            return
        }
        val track = TrackApi_3012.NearxTrack.a(logTag, eventId)
        // Walks a snapshot of the map in its original iteration order, so changes to the caller's
        // map during the loop do not affect it.
        LinkedHashMap(map).forEach { entry ->
            track.a(entry.key, entry.value)
        }
        // Called once, after every field has been added.
        track.a()
    }


    companion object {
        private const val TAG = "UcNearTrackApi"
    }
}
