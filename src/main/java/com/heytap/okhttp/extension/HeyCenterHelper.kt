/*
 * Builds a HeyCenter from an OkHttpClient.Builder and a HeyConfig, registering services and
 * components such as URL parsing, request handling, device and APK info, statistics, IPv6
 * switching, app tracing, HTTP DNS and a QUIC pool, each according to flags in the config. Setup
 * has two parts: a synchronous part on the calling thread, and a task on the executor that builds
 * the cloud config controller and then wires IPv6, tracing, network detection, retry and GSLB
 * logic to it. getCloudConfig creates that controller only when a cloud product id is set. It also
 * adds request and response header chains that carry the config version between client and server.
 * getCloudConfigBuilder fetches the IRequestHandler service, so build must register that service
 * before the background task runs.
 */
package com.heytap.okhttp.extension

import android.content.Context

import com.heytap.common.LogLevel
import com.heytap.common.Logger
import com.heytap.common.clientid.OpenIdHelper
import com.heytap.common.iinterface.HttpDns
import com.heytap.common.iinterface.IApkInfo
import com.heytap.common.iinterface.IDevice
import com.heytap.common.iinterface.IReqHeaderChain
import com.heytap.common.iinterface.IRequestHandler
import com.heytap.common.iinterface.IRspHeaderChain
import com.heytap.common.iinterface.IUrlParse
import com.heytap.common.iinterface.setUnexpectedCallback
import com.heytap.common.iinterface.setUserAgent
import com.heytap.common.manager.ApkInfo
import com.heytap.common.manager.DeviceInfo
import com.heytap.common.manager.ProcessProperties
import com.heytap.common.util.NetAccessPermission
import com.heytap.common.util.intOrDefault
import com.heytap.common.util.stringOrDefault
import com.heytap.httpdns.HttpDnsCore
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.ApiEnv
import com.heytap.httpdns.env.EnvironmentVariant
import com.heytap.httpdns.env.isDebug
import com.heytap.ipswitcher.IPSwitcher
import com.heytap.ipswitcher.config.HostService
import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.DynamicAreaHost
import com.oplus.nearx.cloudconfig.Env
import com.oplus.nearx.cloudconfig.api.ConfigParser
import com.oplus.nearx.cloudconfig.device.ApkBuildInfo
import com.heytap.nearx.http.detector.DetectListener
import com.heytap.nearx.http.detector.NetworkDetectorManager
import com.heytap.nearx.net.track.TrackUtil
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatConfig
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.heytap.nearx.taphttp.statitics.TrackException
import com.heytap.okhttp.TraceSettingCache
import com.heytap.okhttp.extension.gslbconfig.GslbLogicCache
import com.heytap.okhttp.extension.gslbconfig.GslbUpdate
import com.heytap.okhttp.extension.request.OKHttpRequestHandler
import com.heytap.okhttp.extension.retry.RetryLogic
import com.heytap.okhttp.extension.retry.RetryLogicCache
import com.heytap.okhttp.extension.retry.RetryUpdate
import com.heytap.okhttp.extension.util.HttpDetector
import com.heytap.okhttp.extension.util.HttpUrlParse
import com.heytap.okhttp.trace.AppTraceInterceptor
import com.heytap.okhttp.trace.SettingUpdate
import com.heytap.trace.AppTraceImpl

import okhttp3.OkHttpClient
import okhttp3.internal.Version
import okhttp3.internal.http3.Http3ConnectionPool

/**
 * Stateless singleton; its only fields are constant strings that name config entries.
 */
internal object HeyCenterHelper {

    /**
     * Code that the config parser in getCloudConfig pairs with GslbUpdate.
     */
    private val gslbTag = "GSLB"
    /**
     * Code that the config parser in getCloudConfig pairs with RetryUpdate.
     */
    private val retryUrlTag = "RetryUrl"
    private val httpDnsTag = "Httpdns"

    /**
     * Returns null for a null config and throws IllegalArgumentException when the context is
     * missing. Otherwise it returns the center at once, while the executor task may still be
     * running, so components registered in that task (detector, retry logic) can appear after the
     * caller already holds the center.
     */
    fun build(builder: OkHttpClient.Builder, config: HeyConfig?): HeyCenter? {
        val heyConfig = config ?: return null
        if (heyConfig.context == null) {
            throw IllegalArgumentException("ensure you have set correct application Context !!")
        }
        // The hook is attached before the logger reaches HeyCenter.create or any component, so the
        // hook sees messages from the start of setup.
        val logger = Logger(heyConfig.logLevel).apply {
            heyConfig.logHook?.let {
                this.addHook(it)
            }
        }
        val center = HeyCenter.create(heyConfig.context, logger)

        logger.d("HeyTap init", "config is $heyConfig")

        // These services go through the static HeyCenter.addService, while later components use
        // regComponent on this center instance. getCloudConfigBuilder later reads the
        // IRequestHandler registered here.
        HeyCenter.addService(IUrlParse::class.java, HttpUrlParse())

        HeyCenter.addService(IRequestHandler::class.java, OKHttpRequestHandler(heyConfig.dnsTimeConfig))

        HeyCenter.addService(IApkInfo::class.java, ApkInfo(heyConfig.context, logger))

        // device
        val deviceId = heyConfig.deviceId.stringOrDefault()
        val deviceInfo = DeviceInfo(
                heyConfig.context,
                logger,
                deviceId,
                heyConfig.allUseGlsbKey
        )
        center.regComponent(IDevice::class.java, deviceInfo)

        // An empty appId gives an empty suffix. An appId of "abc" gives "_abc", which keeps the
        // HTTP DNS database for each appId apart.
        val dbFileSuffix = if (heyConfig.appId.isEmpty()) {
            heyConfig.appId
        } else {
            "_${heyConfig.appId}"
        }
        val processProperties = ProcessProperties(heyConfig.context, logger, heyConfig.appId)
        // This one preferences file, named by ProcessProperties for the appId, is shared by
        // HttpStatHelper and HttpDnsCore.
        val sharedPreferences =
                heyConfig.context.getSharedPreferences(processProperties.spName, Context.MODE_PRIVATE)
        val httpDnsDao = HttpDnsDao.create(
                heyConfig.context,
                center.logger,
                processProperties.flag,
                dbFileSuffix = dbFileSuffix
        )

        //statistics app performance
        if (heyConfig.statConfig.enable) {
            // Statistics are registered only when enabled; otherwise no HttpStatHelper component
            // exists on the center.
            center.regComponent(
                    HttpStatHelper::class.java,
                    HttpStatHelper(
                            center,
                            heyConfig.statConfig,
                            sharedPreferences,
                            deviceInfo
                    )
            )
        }
        // The same executor runs HttpDnsCore's work and both background tasks below.
        val executor = heyConfig.executor ?: HeyCenter.localExecutor()

        //ipv6 intercept
        val ipSwitcher = IPSwitcher.create()
        // The switcher is always created, but it intercepts only when IPv6 is enabled; its cloud
        // config is applied later in the executor task.
        if (heyConfig.ipv6Config.enable) {
            ipSwitcher.registerInterceptor(center)
        }

        //应用跟踪
        var appTraceImpl: AppTraceImpl? = null
        // When tracing is off, appTraceImpl stays null, and that null is what HttpDnsCore
        // receives.
        if (heyConfig.appTraceConfig.enable) {
            appTraceImpl = AppTraceImpl(
                    TraceSettingCache.getStore(
                            heyConfig.cloudProductId,
                            logger
                    ))
            // Drops any AppTraceInterceptor already on the builder, so calling build again on the
            // same builder leaves exactly one. The iterator's remove avoids a
            // ConcurrentModificationException.
            val interceptorIterator = builder.interceptors().iterator()
            while (interceptorIterator.hasNext()) {
                if (interceptorIterator.next() is AppTraceInterceptor) {
                    interceptorIterator.remove()
                }
            }
            builder.addInterceptor(
                    AppTraceInterceptor(
                            logger,
                            appTraceImpl
                    )
            )
        }

        //httpdns init
        val httpDnsConfig = heyConfig.httpDnsConfig
        // Either plain or extended DNS config turns on HttpDnsCore; the environment combines
        // apiEnv with the https flag.
        if (httpDnsConfig.enable || heyConfig.extDnsConf.enable) {
            val environmentVariant =
                    EnvironmentVariant(
                            heyConfig.apiEnv,
                            httpDnsConfig.useHttps
                    )

            val httpDnsCore = HttpDnsCore(
                    center,
                    environmentVariant,
                    httpDnsConfig,
                    heyConfig.extDnsConf,
                    httpDnsDao,
                    sharedPreferences,
                    appTraceImpl,
                    executor
            )

            // OpenId lookup and the white list reset run off the calling thread. The core is
            // registered below before this task has necessarily run.
            executor.execute {
                OpenIdHelper.get(heyConfig.context, logger)

                //set white list
                if (NetAccessPermission.listener) {
                    httpDnsCore.resetWhiteList()
                }
            }
            center.regComponent(HttpDns::class.java, httpDnsCore)
        }
        if (heyConfig.enableQuic) {
            // Throwable is caught so that a failure while creating the pool, errors included, is
            // only logged and leaves QUIC unregistered.
            try {
                center.regComponent(Http3ConnectionPool::class.java, Http3ConnectionPool())
            } catch (e: Throwable) {
                logger.e("HeyTap init", e.message.stringOrDefault())
            }
        }

        // The controller must be built first because every later step in this task takes it as
        // input.
        executor.execute {

            val ctrl = getCloudConfig(center, heyConfig)

            // Both the IPv6 and the tracing steps are skipped when no controller was built, which
            // happens whenever cloudProductId is blank.
            if (heyConfig.ipv6Config.enable && ctrl != null) {
                ipSwitcher.initWithConfig(
                        ctrl!!,
                    center,
                    heyConfig.cloudProductId
                )
            }

            if (heyConfig.appTraceConfig.enable && ctrl != null) {
                TraceSettingCache.getStore(heyConfig.cloudProductId, logger)
                        .fetchConfig(ctrl!!)
            }
            if (heyConfig.enableNetDetect) {
                // Any failure while setting up network detection is only logged; detection and its
                // listener are then simply not registered.
                try {
                    // With no controller, the !! throws here, and the catch below logs it.
                    val detectorManager = HttpDetector.create(
                            heyConfig.context,
                            heyConfig.cloudProductId,
                            ctrl!!
                    )
                    center.regComponent(NetworkDetectorManager::class.java, detectorManager)
                    heyConfig.detectListener?.let {
                        center.regComponent(DetectListener::class.java, it)
                    }
                } catch (e: Throwable) {
                    logger.e("HeyTap init", e.message.stringOrDefault())
                }
            }
            // getCloudConfig builds a controller under this same non-blank condition, which is
            // what the !! below relies on. Retry logic is cached per product id, so repeated
            // builds reuse one instance.
            if (heyConfig.cloudProductId.isNotBlank()) {
                val retryLogic = RetryLogicCache.getLogic(heyConfig.cloudProductId)
                center.regComponent(RetryLogic::class.java, retryLogic)
                retryLogic.subscribeCloudConfig(ctrl!!)
            }
            if (heyConfig.cloudProductId.isNotBlank()) {
                // GSLB logic is likewise cached per product id and receives both the controller
                // and the center.
                val gLSBLogic = GslbLogicCache.getLogic(heyConfig.cloudProductId);
                gLSBLogic.setCloudConfigCtrl(ctrl!!,center);
            }

            // Crash monitoring is given the HttpStatHelper companion object, not the instance
            // registered above.
            if (heyConfig.enableCollector) {
                TrackException.enableMonitorJavaCrash(
                        heyConfig.context,
                        statHelper = HttpStatHelper
                )
            }
        }

        // A non-empty custom user agent wins; null or empty falls back to OkHttp's own version
        // string.
        if (!heyConfig.userAgent.isNullOrEmpty()) {
            setUserAgent(center, heyConfig.userAgent!!)
        } else {
            setUserAgent(center, Version.userAgent())
        }

        heyConfig.unexpectedCallback?.run {
            setUnexpectedCallback(center, this)
        }
        // Tracking is started only when both the access listener flag is set and the track API is
        // available.
        if (NetAccessPermission.listener && TrackUtil.isTrackApiAvailable()) {
            TrackUtil.initTrackApi()
        }
        return center
    }

    /**
     * Returns null for a blank product id, and in that case adds no header chains.
     */
    private fun getCloudConfig(
            center: HeyCenter,
            config: HeyConfig
    ) : CloudConfigCtrl? {
        val ipv6Config = config.ipv6Config
        val appTraceConfig = config.appTraceConfig
        val statConfig = config.statConfig
        val apiEnv = config.apiEnv
        val cloudProductId = config.cloudProductId
        val cloudRegion = config.cloudRegion
        val logLevel = config.logLevel
        val channelId = config.channelId
        val builderNum = config.builderNum

        val context = center.context
        //cloud config
        val ctrl = if (cloudProductId.isNotBlank()) {
            val builder = getCloudConfigBuilder(
                cloudProductId,
                cloudRegion,
                apiEnv,
                channelId,
                builderNum,
                logLevel,
                center,
                statConfig
            )
            // Maps each of the four subscribed service classes to its config code, all with
            // version -1. Any other class gets an empty code; for example, RetryUpdate gives
            // ("RetryUrl", -1).
            builder.configParser(object : ConfigParser {
                override fun configInfo(service: Class<*>): Pair<String, Int> {
                    if (service == HostService::class.java)
                        return Pair(ipv6Config.ipv6ConfigCode, -1)
                    else if (service == SettingUpdate::class.java)
                        return Pair(appTraceConfig.cloudSettingCode(), -1)
                    else if (service == RetryUpdate::class.java)
                        return Pair(retryUrlTag, -1)
                    else if (service == GslbUpdate::class.java)
                        return Pair(gslbTag, -1)
                    else return Pair("", -1)
                }
            }, HostService::class.java,
                SettingUpdate::class.java,
                RetryUpdate::class.java,
                    GslbUpdate::class.java)
            builder.build(context)
        } else {
            null
        }
        ctrl?.let { c ->
            center.addRspHeaderChain(object : IRspHeaderChain {
                // The header is read as "code:version". With product id "p1", the value "p1:12"
                // calls checkUpdate(12), and "p1:12:3" uses only the first two parts. A bare "p1"
                // is ignored, and so is a code for another product. A non-numeric version falls
                // back to intOrDefault.
                override fun onResponseHeaders(
                        url: String,
                        headerGet: (name: String) -> String?
                ) {
                    headerGet("TAP-APP-CONF-VER")?.split(":")?.let {
                        if (it.size >= 2) {
                            val code = it.first()
                            val version = it[1].toIntOrNull().intOrDefault()
                            if (code == cloudProductId) {
                                c.checkUpdate(version)
                            }
                        }
                    }
                }
            })
            // Every request carries the controller's current product version as "first:second",
            // plus the OkHttp user agent under GSLB-OKHTTP.
            center.addReqHeaderChain(object : IReqHeaderChain {
                override fun requestHeaders(url: String): Map<String, String> {
                    val configPair = c.productVersion()
                    return mapOf(
                            "TAP-APP-CONF-VER" to "${configPair.first}:${configPair.second}".stringOrDefault(),
                            "GSLB-OKHTTP" to Version.userAgent()
                    )
                }
            })
        }
        return ctrl
    }

    private fun getCloudConfigBuilder(
            cloudProductId: String,
            cloudRegion: String,
            apiEnv: ApiEnv,
            channelId: String,
            builderNum: String,
            logLevel: LogLevel,
            center: HeyCenter,
            statConfig: HttpStatConfig
    ): CloudConfigCtrl.Builder {
        // The cast needs IRequestHandler to be registered already; build adds it before queueing
        // the task that reaches here.
        val cloudClient = CloudHttpClient(HeyCenter.getService(IRequestHandler::class.java) as IRequestHandler)
        // A debug apiEnv selects the TEST environment and any other selects RELEASE. Statistics
        // use the product id from the stat config, not the cloud product id.
        return CloudConfigCtrl.Builder()
                .productId(cloudProductId)
                .areaHost(DynamicAreaHost())
                .env(if (apiEnv.isDebug) Env.TEST else Env.RELEASE)
                .logLevel(logLevel)
                .apkBuildInfo(ApkBuildInfo(channelId, builderNum, cloudRegion))
                .statisticHandler(
                        StatHandler(statConfig),
                        statConfig.productId
                )
                .exceptionHandler(ExceptionHandlerImpl(center))
                .cloudHttpClient(
                        cloudClient
                )
                .networkCallback(
                        NetworkCallbackImpl()
                )
    }

}
