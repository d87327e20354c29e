/*
 * Keeps the tracking SDK's cloud-controlled settings. On first use, a singleton subscribes to a
 * global-config query on the IO scheduler, merges every returned key/value pair into a shared map
 * and maps that map onto a cached SDKConfig bean. Whenever the bean changes, a locally stored
 * upload strategy may override the count and time, and the trouble and upload-host JSON strings
 * are parsed into cached fields. The synchronous getters read the cached bean and fall back to
 * fixed defaults. The two async getters call checkUpdate first and, if nothing is cached yet, make
 * a one-shot request before answering their observer.
 */
package com.heytap.nearx.track.internal.cloudctrl

import android.util.SparseArray
import com.heytap.nearx.cloudconfig.observable.Scheduler
import com.heytap.nearx.track.TrackAreaCode
import com.heytap.nearx.track.internal.cloudctrl.dao.GlobalConfig
import com.heytap.nearx.track.internal.cloudctrl.dao.ISDKConfig
import com.heytap.nearx.track.internal.cloudctrl.dao.ISDKConfigService
import com.heytap.nearx.track.internal.cloudctrl.dao.SDKConfig
import com.heytap.nearx.track.internal.common.JsonContainer
import com.heytap.nearx.track.internal.common.TimeoutObserver
import com.heytap.nearx.track.internal.common.content.GlobalConfigHelper
import com.heytap.nearx.track.internal.common.troublectrl.HealthLevel
import com.heytap.nearx.track.internal.extension.logger
import com.heytap.nearx.track.internal.extension.stackTraceString
import com.heytap.nearx.track.internal.utils.BeanUtils
import com.heytap.nearx.track.internal.utils.PhoneMsgUtil
import com.heytap.nearx.track.internal.utils.TrackParseUtil
import org.json.JSONException
import java.util.concurrent.ConcurrentHashMap

/**
 * Description : SDKConfig配置项服务管理类
 *
 * @see [com.heytap.nearx.track.internal.cloudctrl.dao.SDKConfig] SDKConfigs配置
 */
internal class SDKConfigService private constructor() :
    BaseControlService("50351", -1L), ISDKConfig {

    /**
     * Looked up again on every access. If it is null, requestSdkConfig does nothing and its
     * callback never runs.
     */
    private val sdkConfigService
        get() = getService(ISDKConfigService::class.java)

    /**
     * Returned by getTroubleConfig for any health level that has no valid parsed entry.
     */
    private val defaultTroubleConfig = TroubleConfig()
    /**
     * Keyed by health level 1 to 3. It stays null until parseTroubleConfig first sees a non-empty
     * string, and getTroubleConfig uses that null to decide whether to request.
     */
    private var troubleConfigs: SparseArray<TroubleConfig>? = null
    private var uploadHost: String? = null
    private var sdkConfig: SDKConfig? = null

    private val globalConfigs = mutableListOf<GlobalConfig>()
    /**
     * Keys are overwritten but never removed. A key missing from a later result therefore keeps
     * its earlier value in the bean built from this map.
     */
    private val configMap = ConcurrentHashMap<String, String>()

    companion object {
        // Lazy, so the init block runs once, on first access: it registers the service and opens
        // the continuous subscription.
        val instance by lazy { SDKConfigService() }
    }

    init {
        logger.debug("SDKConfigService", "init SDKConfigService")
        BaseControlService.register(this)
        // Uses a continuous subscription, so every later emission reruns this callback. Comparing
        // with the cached bean through SDKConfig equality skips reparsing when nothing changed.
        requestSdkConfig(false) {
            logger.debug("SDKConfigService", "init sdkConfig is =[$it]")
            if (this.sdkConfig != it) {
                sdkConfig = it
                val defConfig = GlobalConfigHelper.uploadTriggerStrategy
                // The local strategy overrides the cached bean in place. Example: an
                // uploadIntervalCount of 20 is below 30, so only a warning is logged and the cloud
                // value stays; 50 replaces it.
                defConfig?.also { strategy ->
                    if (strategy.uploadIntervalCount >= 30) {
                        it.uploadIntervalCount = strategy.uploadIntervalCount
                    } else {
                        logger.warn(
                            "SDKConfigService",
                            "默认条数最小值为30条"
                        )
                    }
                    // Example: 120000 ms is rejected with a warning, while 600000 ms replaces the
                    // cloud value.
                    if (strategy.uploadIntervalTime >= 180000L) {
                        it.uploadIntervalTime = strategy.uploadIntervalTime
                    } else {
                        logger.warn(
                            "SDKConfigService",
                            "默认时间最小值为180000ms"
                        )
                    }
                }
                //配置变化时解析troubleConfigs、uploadHost
                parseTroubleConfig(it.troubleMsg)
                parseUploadHost(it.uploadHost)
            }
        }
    }


    /**
     * @param isSubscribeOnce 是否只触发一次请求
     * @param callback 请求SDK配置的回调
     */
    private fun requestSdkConfig(
        isSubscribeOnce: Boolean = true,
        callback: (sdkConfig: SDKConfig) -> Unit
    ) {
        // A null service or a null observable ends the chain without a callback. The logging apply
        // is not a safe call, so it still runs in that case.
        sdkConfigService?.queryGlobalConfigs(globalConfigs)
            ?.subscribeOn(Scheduler.io())
            .apply {
                logger.debug(
                    "SDKConfigService", "requestSDKConfig start, " +
                            "isSubscribeOnce=[$isSubscribeOnce]"
                )
            }
            ?.run {
                // The async getters use the default true, so each of their requests answers
                // exactly once.
                if (isSubscribeOnce) {
                    subscribeOnce { dealSdkConfig(it, isSubscribeOnce, callback) }
                } else {
                    subscribe { dealSdkConfig(it, isSubscribeOnce, callback) }
                }
            }
    }

    private fun dealSdkConfig(
        result: List<GlobalConfig>,
        isSubscribeOnce: Boolean,
        callback: (sdkConfig: SDKConfig) -> Unit
    ) {
        logger.debug(
            "SDKConfigService", "isSubscribeOnce=[$isSubscribeOnce], "
                    + "requestSDKConfig result=[$result]"
        )
        // Merges into the accumulated map, then builds a fresh bean from the whole map, not just
        // from this result.
        result.forEach {
            configMap[it.key] = it.value
        }
        //获取最新的sdkConfig
        val newConfig = BeanUtils.mapToBean(configMap, SDKConfig::class.java)
        logger.debug(
            "SDKConfigService", "dealSDKConfig is =[$newConfig],"
        )
        callback(newConfig)
    }

    private fun parseTroubleConfig(sdkTroubleConfig: String) {
        // An empty config returns early, so previously parsed trouble configs (or null) are kept.
        if (isEmptyConfig(sdkTroubleConfig)) {
            return
        }

        // Filled in a temporary array that is assigned only at the end. After a JSONException,
        // whatever levels were parsed before the failure are still assigned.
        val tempTroubleConfigs = SparseArray<TroubleConfig>(3)
        try {
            JsonContainer.fromJson(sdkTroubleConfig).run {
                // Each level is looked up by its HealthLevel name. An entry is kept only if all
                // four fields are positive; for example, a retryTimeInterval of 0 drops that
                // level, and the default is served for it.
                for (healthLevel in 1..3) {
                    getString(HealthLevel.fromValue(healthLevel).healthName())?.run {
                        val troubleConfig =
                            TrackParseUtil.convertToClassInstance(
                                this,
                                TroubleConfig::class.java
                            )
                        //只有全部值都合法才填充进去
                        if (troubleConfig != null && troubleConfig.retryTimeInterval > 0
                            && troubleConfig.allowRequestCountEach5Minute > 0
                            && troubleConfig.allowUploadCountEach5Minute > 0
                            && troubleConfig.expireTime > 0
                        ) {
                            tempTroubleConfigs.put(healthLevel, troubleConfig)
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            logger.error("SDKConfigService", "parseTroubleConfig error=[${e.stackTraceString()}]")
        }
        troubleConfigs = tempTroubleConfigs
    }

    /**
     * 解析最新的上传URL
     */
    private fun parseUploadHost(sdkUploadHosts: String) {
        if (isEmptyConfig(sdkUploadHosts)) {
            return
        }
        try {
            JsonContainer.fromJson(sdkUploadHosts).run {
                // The device region is tried first, then the area code value. If both are missing,
                // host is null and replaces any earlier uploadHost.
                var host = getString(PhoneMsgUtil.getRegion())
                if (host.isNullOrEmpty()) {
                    host = TrackAreaCode.getAreaCode()?.let { getString(it.value) }
                }
                logger.debug("SDKConfigService", "parseUploadHost success = [$host]")
                uploadHost = host
            }
        } catch (e: JSONException) {
            logger.error("SDKConfigService", "parseUploadHost error: ${e.stackTraceString()}")
        }
    }

    override fun getUploadHostAsync(callback: TimeoutObserver<String>) {
        checkUpdate()
        // When a bean is cached, uploadHost is reparsed on every call. Otherwise a one-shot
        // request caches the bean, parses the host and answers.
        sdkConfig?.also {
            parseUploadHost(it.uploadHost)
            callback.sendData(uploadHost)

        } ?: requestSdkConfig {
            sdkConfig = it
            parseUploadHost(it.uploadHost)
            callback.sendData(uploadHost)
        }
    }

    /**
     * Default of 300000 ms, i.e. 5 minutes.
     */
    override fun getUploadIntervalTime(): Long {
        return sdkConfig?.let {
            positiveOrDefault(it.uploadIntervalTime, 300000L)
        } ?: 300000L
    }

    override fun getUploadIntervalCount(): Int {
        return sdkConfig?.let {
            positiveOrDefault(it.uploadIntervalCount, 100)
        } ?: 100
    }

    override fun getAccumulateIntervalTime(): Long {
        return sdkConfig?.let {
            positiveOrDefault(
                it.accumulateIntervalTime,
                300000L
            )
        } ?: 300000L
    }

    override fun getAccumulateIntervalCount(): Int {
        return sdkConfig?.let {
            positiveOrDefault(
                it.accumulateIntervalCount,
                10
            )
        } ?: 10
    }

    /**
     * The config holds days and this returns milliseconds. Example: the default 7 becomes 7 ×
     * 86,400,000 = 604,800,000 ms.
     */
    override fun getClearNotCoreTimeout(): Long {
        return (sdkConfig?.let {
            positiveOrDefault(
                it.clearNotCoreTimeout, 7
            )
        } ?: 7) * 1000L * 60 * 60 * 24
    }

    /**
     * Default of 7200000 ms, i.e. 2 hours.
     */
    override fun getAccountIntervalTime(): Long {
        return sdkConfig?.let {
            positiveOrDefault(
                it.accountIntervalTime,
                7200000L
            )
        } ?: 7200000L
    }

    override fun getTroubleConfig(
        healthLevel: HealthLevel,
        callback: TimeoutObserver<TroubleConfig>
    ) {
        checkUpdate()
        // Once the array exists, a level missing from it yields defaultTroubleConfig through get's
        // default argument.
        troubleConfigs?.also {
            callback.sendData(
                it.get(
                    healthLevel.value(),
                    defaultTroubleConfig
                )
            )
        } ?: requestSdkConfig {
            // This path does not cache sdkConfig. If troubleMsg is empty, troubleConfigs stays
            // null and the default is sent.
            parseTroubleConfig(it.troubleMsg)
            val config = troubleConfigs?.get(healthLevel.value())
                ?: defaultTroubleConfig
            callback.sendData(config)
        }
    }


    override fun getCwrTimeout(): Long {
        return sdkConfig?.let {
            positiveOrDefault(it.cwrTimeout, 10000L)
        } ?: 10000L
    }

    override fun getExpirationDate(): Int {
        return sdkConfig?.let {
            positiveOrDefault(it.expirationDate, 30)
        } ?: 30
    }

    override fun getSecretKey(): String {
        return sdkConfig?.secretKey ?: ""
    }

    override fun getSecretKeyId(): Long {
        return sdkConfig?.secretKeyID ?: -1
    }

    /**
     * Treats an empty string, a quoted empty JSON string and the literal text null as absent.
     */
    private fun isEmptyConfig(sdkConfig: String) =
        sdkConfig.isEmpty() || sdkConfig == "\"\"" || sdkConfig == "null"

    /**
     * Zero and negative values both fall back to the default.
     */
    private fun positiveOrDefault(value: Int, def: Int) = if (value <= 0) def else value

    private fun positiveOrDefault(value: Long, def: Long) = if (value <= 0) def else value

    /**
     * Defaults are a 5-minute retry, 5 requests and 100 uploads per 5 minutes, and a 20-minute
     * expiry, all in milliseconds or counts.
     */
    data class TroubleConfig(
        var retryTimeInterval: Long = 5 * 60 * 1000,
        var allowRequestCountEach5Minute: Long = 5,
        var allowUploadCountEach5Minute: Long = 100,
        var expireTime: Long = 20 * 60 * 1000
    )

}
