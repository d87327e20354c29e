/*
 * Connects the DCS track interface to OplusTrack for one app. Constructing it registers the app's
 * package name, version name and app name with OplusTrack and passes config.c along. Events and
 * setting or clearing the user id go straight to OplusTrack. cta, getUserId and enableNetRequest
 * always throw IllegalArgumentException.
 */
package com.platform.usercenter.provider

import android.content.Context
import com.oplus.statistics.OTrackConfig
import com.oplus.statistics.OplusTrack
import com.torlevex.usercenter.api.entity.UcDcsConfig
import com.torlevex.usercenter.api.provider.IPublicStatisticProvider
import com.platform.usercenter.tools.ApkInfoHelper

class UcDcsApi(private val config: UcDcsConfig): IPublicStatisticProvider.IDcsTrackApi {
    /**
     * This is lazy, but the init block reads it at once, so it resolves during construction.
     */
    private val context: Context by lazy { config.a.applicationContext }

    init {
        val pkgName: String = ApkInfoHelper.getPackageName(context)
        OplusTrack.a(
            config.a, OTrackConfig.Builder().a(
                if (config.c) 1 else 0
            )
                .b(ApkInfoHelper.getVersionName(context, pkgName))
                .c(ApkInfoHelper.getAppName(context, pkgName))
                .a(pkgName)
                .a()
        )
        OplusTrack.a(config.c)
    }
    override fun cta(cta: Boolean) {
        throw IllegalArgumentException("DCS do not support set cta")
    }

    override fun setUserId(userId: String?) {
        OplusTrack.a(context, userId)
    }

    override fun getUserId(): String {
        throw IllegalArgumentException("DCS do not support get ssoid, please use account sdk")
    }

    override fun clearUserId() {
        OplusTrack.b(context)
    }

    override fun enableNetRequest(enable: Boolean) {
        throw IllegalArgumentException("DCS do not support enableNetRequest, please do not init")
    }

    override fun onCommon(logTag: String, eventId: String, map: Map<String, String>?) {
        // Events are tagged with config.b converted to a string.
        OplusTrack.a(context, config.b.toString(), logTag, eventId, map)
    }
}
