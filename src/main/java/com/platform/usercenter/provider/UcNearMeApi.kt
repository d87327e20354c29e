/*
 * Reports statistics events through NearMeStatistics. Construction initializes that SDK once, and
 * later calls go straight to its static methods with the lazily read context. onCommon records an
 * event only while the base class's isCta() check passes, and can then start an upload right away.
 */
package com.platform.usercenter.provider

import android.content.Context
import com.heytap.statistics.NearMeStatistics
import com.heytap.statistics.config.SDKConfig
import com.torlevex.usercenter.api.entity.UcNearMeConfig
import com.torlevex.usercenter.api.provider.IPublicStatisticProvider
import com.platform.usercenter.tools.log.UCLogUtil

internal class UcNearMeApi(private val config: UcNearMeConfig) : AbstractTrackApi(config.d),
    IPublicStatisticProvider.IUcNearMeApi {

    /**
     * context
     */
    private val context: Context by lazy { config.a }

    /**
     * initial near me sdk about ，statistic event need this
     */
    init {
        // The same config.d value feeds the CTA flag, the upload switch and the base class, so all
        // three start out in agreement.
        NearMeStatistics.initStatistics(
            config.a,
            SDKConfig.Builder()
                .setDebug(config.c)
                .setCtaCheckPass(config.d)
                .setSwitchOn(config.d)
                .build()
        )
    }

    override fun setUserId(userId: String?) {
        NearMeStatistics.setSsoID(context, userId)
    }

    override fun getUserId(): String? {
        // Always throws, so this method never returns a value.
        throw IllegalArgumentException("1.0 do not support get ssoid, please use account sdk")
    }

    override fun clearUserId() {
        NearMeStatistics.removeSsoID(context)
    }

    override fun enableNetRequest(enable: Boolean) {
        NearMeStatistics.setSwitchOn(context, enable)
    }

    override fun setCta(netRequestEnable: Boolean) {
        NearMeStatistics.setCtaCheckPass(context, netRequestEnable)
        // Both flags get the same value, so granting CTA also turns requests on and revoking it
        // turns them off.
        NearMeStatistics.setSwitchOn(context, netRequestEnable)
    }

    override fun onCommon(
        isNowUpload: Boolean,
        logTag: String,
        eventId: String,
        map: Map<String, String>
    ) {
        // While the check fails, events are dropped with only a warning and nothing is kept for
        // later.
        if (!isCta()) {
            UCLogUtil.w(TAG, "current cta status is false")
            return
        }
        NearMeStatistics.onCommon(context, config.b, logTag, eventId, map)
        // When isNowUpload is false the event is only recorded and no upload is started here.
        if (isNowUpload) {
            NearMeStatistics.startUpload(context)
        }
    }

    companion object {
        private const val TAG = "UcNearMeApi"
    }


}
