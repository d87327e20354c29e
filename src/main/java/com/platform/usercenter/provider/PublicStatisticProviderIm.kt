/*
 * Keeps one track API object per app id for each of four statistics back ends. Each object is
 * created by its init call and returned by the matching getter. Every map is a ConcurrentHashMap
 * built lazily on first use. A getter logs a warning and returns null for an id that was never
 * initialised.
 */
package com.platform.usercenter.provider

import android.content.Context
import com.torlevex.usercenter.api.entity.UcDcsConfig
import com.torlevex.usercenter.api.entity.UcNearMeConfig
import com.torlevex.usercenter.api.entity.UcNearTrackConfig
import com.torlevex.usercenter.api.entity.UcTrackConfig
import com.torlevex.usercenter.api.provider.IPublicStatisticProvider
import com.torlevex.usercenter.api.provider.IPublicStatisticProvider.IDcsTrackApi
import com.torlevex.usercenter.api.provider.IPublicStatisticProvider.IUcNearMeApi
import com.torlevex.usercenter.api.provider.IPublicStatisticProvider.IUcNearTrackApi
import com.torlevex.usercenter.api.provider.IPublicStatisticProvider.IUcTrackApi
import com.platform.usercenter.tools.log.UCLogUtil
import java.util.concurrent.ConcurrentHashMap

class PublicStatisticProviderIm: IPublicStatisticProvider {
    private val trackMap: ConcurrentHashMap<Long, IUcTrackApi> by lazy { ConcurrentHashMap<Long, IUcTrackApi>() }
    private val nearTrackMap: ConcurrentHashMap<Int, IUcNearTrackApi> by lazy { ConcurrentHashMap<Int, IUcNearTrackApi>() }
    private val nearMeMap: ConcurrentHashMap<Int, IUcNearMeApi> by lazy { ConcurrentHashMap<Int, IUcNearMeApi>() }
    private val dcsMap: ConcurrentHashMap<Int, IDcsTrackApi> by lazy { ConcurrentHashMap<Int,IDcsTrackApi>() }

    /**
     * Nothing is set up here; the maps are filled only through the init methods.
     */
    override fun init(context: Context) {

    }

    /**
     * Returns the instance that initUcTrack stored under the same id.
     */
    override fun ucTraceApi(ucAppId: Long): IUcTrackApi? {
        if (trackMap[ucAppId] != null) {
            return trackMap[ucAppId]!!
        }
        UCLogUtil.w(TAG, "please initUcTrack")
        return null
    }

    /**
     * Returns false when it created a new instance and true when one already existed under
     * config.c. In that case the existing instance is kept and the new config is ignored.
     */
    override fun initUcTrack(config: UcTrackConfig):Boolean {
        if (trackMap[config.c] == null) {
            trackMap[config.c] = UcTrackApi(config)
            return false
        }
        return true
    }

    override fun ucNearTrackApi(ucAppId: Int): IUcNearTrackApi? {
        if (nearTrackMap[ucAppId] != null) {
            return nearTrackMap[ucAppId]!!
        }
        UCLogUtil.w(TAG, "please initNearTrackStatistics")
        return null
    }

    /**
     * Follows the same create-once rule as initUcTrack, keyed by config.b.
     */
    override fun initNearTrackStatistics(config: UcNearTrackConfig):Boolean {
        if (nearTrackMap[config.b] == null) {
            nearTrackMap[config.b] = UcNearTrackApi(config)
            return false
        }
        return true
    }

    override fun ucNearMeApi(ucAppId: Int): IUcNearMeApi? {
        if (nearMeMap[ucAppId] != null) {
            return nearMeMap[ucAppId]!!
        }
        UCLogUtil.w(TAG, "please initNearMeStatistics")
        return null
    }

    /**
     * Follows the same create-once rule as initUcTrack, keyed by config.b.
     */
    override fun initNearMeStatistics(config: UcNearMeConfig):Boolean {
        if (nearMeMap[config.b] == null) {
            nearMeMap[config.b] = UcNearMeApi(config)
            return false
        }
        return true
    }

    /**
     * userAppId must equal the config.b value given to initUcDcsStatistics.
     */
    override fun ucDcsTrackApi(userAppId: Int): IDcsTrackApi? {
        if (dcsMap[userAppId] != null) {
            return dcsMap[userAppId]!!
        }
        UCLogUtil.w(TAG, "please initUcDcsStatistics")
        return null
    }

    /**
     * Follows the same create-once rule as initUcTrack, keyed by config.b.
     */
    override fun initUcDcsStatistics(config: UcDcsConfig): Boolean {
        if (dcsMap[config.b] == null) {
            dcsMap[config.b] = UcDcsApi(config)
            return false
        }
        return true
    }

    companion object {
        private const val TAG = "PublicStatisticProviderIm"
    }
}
