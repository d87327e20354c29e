/*
 * Wraps a CloudConfigCtrl built for one productId and module, and forwards each IControl call to
 * it. The init block configures the builder with area, environment, verbose logging, region, and a
 * parser that names the remote config for each of the four service interfaces. It then adds any
 * bundled default assets whose path carries the module's id. Finally it builds against the
 * application with a network-availability callback.
 */
package com.heytap.nearx.track.internal.cloudctrl

import android.app.Application
import com.heytap.common.LogLevel
import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.Env
import com.heytap.nearx.cloudconfig.api.ConfigParser
import com.heytap.nearx.cloudconfig.device.ApkBuildInfo
import com.heytap.nearx.net.INetworkCallback
import com.heytap.nearx.track.TrackAreaCode
import com.heytap.nearx.track.internal.cloudctrl.dao.IEventBlackConfigService
import com.heytap.nearx.track.internal.cloudctrl.dao.IEventRuleConfigService
import com.heytap.nearx.track.internal.cloudctrl.dao.ISDKConfigService
import com.heytap.nearx.track.internal.cloudctrl.dao.IWhiteListService
import com.heytap.nearx.track.internal.common.TrackEnv
import com.heytap.nearx.track.internal.common.content.GlobalConfigHelper
import com.heytap.nearx.track.internal.extension.isNetworkConnected
import com.heytap.nearx.track.internal.extension.trackLogger
import com.heytap.nearx.track.internal.utils.PhoneMsgUtil
import java.io.File
import java.net.UnknownServiceException

@Suppress("PrivatePropertyName", "LocalVariableName")
internal class CloudConfig(private val productId: String, val moduleId: Long) : IControl {

    companion object {
        private val logHook = CloudConfigLogHook()
        /**
         * TrackEnv.TEST selects Env.TEST, and every other track environment maps to Env.RELEASE.
         */
        private val env = when (GlobalConfigHelper.getEnv()) {
            TrackEnv.TEST -> Env.TEST
            else -> Env.RELEASE
        }

        /**
         * These are paths under the track_default asset folder, of the form
         * "track_default/<name>". The value is null when the asset listing returns null.
         */
        private val defaultAssets: Array<String>? =
            GlobalConfigHelper.getContext().assets.list("track_default")?.map {
                "track_default${File.separator}$it"
            }?.toTypedArray()
    }

    /**
     * 控配的上下文，取Context.getApplication
     */
    private val application: Application = GlobalConfigHelper.getContext()

    /**
     * CloudConfigCtrl 对象
     */
    private val cloudCtrl: CloudConfigCtrl

    /**
     * 获取文件版本号
     */
    override val nameAndId: Pair<String, Int>
        get() = cloudCtrl.a()

    /**
     * 是否有控配文件
     */
    override fun isEnabled(): Boolean = cloudCtrl.d()

    /**
     * Passes the status straight to cloudCtrl. BaseControlService.notifyUpdate calls this with the
     * version it receives.
     */
    override fun setStatus(status: Int) = cloudCtrl.a(status)

    /**
     * 获取某个具体的指定文件
     */
    override fun <T> getService(clazz: Class<T>): T? = cloudCtrl.b(clazz)

    init {
        val builder = CloudConfigCtrl.Builder()
            .a(TrackAreaCode.currentAreaCode())
            .a(env)
            .a(LogLevel.LEVEL_VERBOSE)
            .a(logHook)
            .a(productId)
            .a(
                ApkBuildInfo(
                    regionCode = PhoneMsgUtil.getRegion()
                )
            )
            .a(object : ConfigParser {
                // Maps each service interface to its config name paired with -1. With moduleId 42,
                // IEventBlackConfigService becomes "BUSINESS_42_BanList", while ISDKConfigService
                // uses one fixed name for all modules. Any other interface throws
                // UnknownServiceException.
                override fun a(service: Class<*>): Pair<String, Int> {
                    return when (service) {
                        IEventBlackConfigService::class.java -> {
                            Pair(String.format("BUSINESS_%s_BanList", moduleId), -1)
                        }
                        IEventRuleConfigService::class.java -> {
                            Pair(String.format("BUSINESS_%s_EventRule", moduleId), -1)
                        }
                        ISDKConfigService::class.java -> Pair("TrackGlobalConfig2", -1)
                        IWhiteListService::class.java -> {
                            Pair(String.format("BUSINESS_%s_WHITE", moduleId), -1)
                        }
                        else -> throw UnknownServiceException("Unknown service ${service.simpleName}")
                    }

                }

            }, IEventBlackConfigService::class.java,
                IEventRuleConfigService::class.java,
                ISDKConfigService::class.java, IWhiteListService::class.java)
            .a()

        // For productId "compass_42" this keeps asset paths containing "42". The id must not be
        // bordered by digits, so a name containing "142" does not pass.
        val localIdPattern = Regex("(?<!\\d)${Regex.escape(productId.removePrefix("compass_"))}(?!\\d)")
        // Regex.escape makes any pattern characters in the id match literally. A null
        // defaultAssets gives null here, which isNullOrEmpty treats as no match.
        val localAssets = defaultAssets?.filter { localIdPattern.containsMatchIn(it) }?.toTypedArray()
        if (!localAssets.isNullOrEmpty()) {
            trackLogger().debug("BaseControlService", "productId of [$productId], localAssets is [${localAssets.contentToString()}]!")
            builder.a(*localAssets)
        }

        // cloudCtrl is a val with no initializer, so it must be assigned exactly once here before
        // init ends. isNetworkAvailable calls isNetworkConnected on every query.
        cloudCtrl = builder.a(object  : INetworkCallback{
            override fun isNetworkAvailable() = isNetworkConnected()
        }).a(application)
    }

}
