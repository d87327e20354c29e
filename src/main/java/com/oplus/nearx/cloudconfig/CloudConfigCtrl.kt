/*
 * Builds and holds one cloud-configuration controller per build key, wiring a service registry, a
 * proxy manager, entity providers and a data source manager over a product's config directory.
 * Builder.build returns a still-alive cached controller or creates one. It registers handlers,
 * HTTP client, area host, retry policy and network callback as services before calling init, which
 * reads them. init validates local and default configs, runs a first network update and sets the
 * shared initialized flag that gates later refreshes. Update checks, provider creation and source
 * updates are synchronized, and a 120-second window throttles unforced updates.
 */
package com.oplus.nearx.cloudconfig

import android.content.Context
import com.oplus.common.LogLevel
import com.oplus.common.Logger
import com.oplus.nearx.cloudconfig.api.AreaCode
import com.oplus.nearx.cloudconfig.api.AreaHost
import com.oplus.nearx.cloudconfig.api.ConfigParser
import com.oplus.nearx.cloudconfig.api.DefaultStatisticHandler
import com.oplus.nearx.cloudconfig.api.EntityAdapter
import com.oplus.nearx.cloudconfig.api.EntityConverter
import com.oplus.nearx.cloudconfig.api.EntityProvider
import com.oplus.nearx.cloudconfig.api.ExceptionHandler
import com.oplus.nearx.cloudconfig.api.ICloudConfig
import com.oplus.nearx.cloudconfig.api.ICloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.IHardcodeSources
import com.oplus.nearx.cloudconfig.api.StatisticHandler
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.bean.isCheckable
import com.oplus.nearx.cloudconfig.bean.isRetryable
import com.oplus.nearx.cloudconfig.datasource.DataSourceManager
import com.oplus.nearx.cloudconfig.datasource.DirConfig
import com.oplus.nearx.cloudconfig.device.ApkBuildInfo
import com.oplus.nearx.cloudconfig.device.BuildKey
import com.oplus.nearx.cloudconfig.device.MatchConditions
import com.oplus.nearx.cloudconfig.device.buildMatchConditions
import com.oplus.nearx.cloudconfig.impl.EntitiesAdapterImpl
import com.oplus.nearx.cloudconfig.impl.EntityConverterImpl
import com.oplus.nearx.cloudconfig.impl.FixedAreaCodeHost
import com.oplus.nearx.cloudconfig.observable.Scheduler
import com.oplus.nearx.cloudconfig.proxy.ParameterHandler
import com.oplus.nearx.cloudconfig.proxy.ProxyManager
import com.oplus.nearx.cloudconfig.receiver.NetStateReceiver
import com.oplus.nearx.cloudconfig.retry.DefaultRetryPolicy
import com.oplus.nearx.cloudconfig.retry.IRetryPolicy
import com.oplus.nearx.cloudconfig.util.LogUtils
import com.oplus.nearx.net.ICloudHttpClient
import com.oplus.nearx.net.INetworkCallback
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implements both the config-reading and control interfaces; the constructor is private, so
 * instances come from Builder.build, which passes the application context and the chosen
 * factories.
 */
class CloudConfigCtrl private constructor(
    val context: Context,
    private val apiEnv: Env,
    val logger: Logger,
    statisticRatio: Int,
    private val providerFactory: EntityProvider.Factory<*>,
    private val entityConverterFactory: EntityConverter.Factory,
    private val adapterFactories: CopyOnWriteArrayList<EntityAdapter.Factory>,
    private val localConfigs: List<IHardcodeSources>,
    private val defaultConfigs: List<Class<*>>,
    private val productId: String,
    configRootDir: String,
    private val matchConditions: MatchConditions,
    val isFireUntilFetched: Boolean,
    private val networkChangeUpdateSwitch: Boolean
) : ICloudConfig, ICloudConfigCtrl {

    /**
     * Holds a single converter factory, so findConverter tries exactly one factory before
     * throwing.
     */
    private val converterFactories: List<EntityConverter.ConverterFactory> =
        listOf(EntityConverterImpl.getConverterFactory())

    /**
     * services registered by class, such as handlers and the http client
     */
    private val serviceManager = NearXServiceManager()
    /**
     * Built with this controller, so the proxies it creates resolve their handlers and config info
     * back through it.
     */
    private val proxyManager: ProxyManager = ProxyManager(this)
    /**
     * Cache of providers by module id; newEntityProvider fills it and replaces an entry when
     * called with forced set.
     */
    private val providers: ConcurrentHashMap<String, EntityProvider<*>> = ConcurrentHashMap()
    /**
     * Derives the config directory and product version from the environment, product id and the
     * string form of the match conditions.
     */
    private val dirConfig = DirConfig(
        context = context,
        apiEnv = apiEnv,
        productId = productId,
        configRootDir = configRootDir,
        matchConditions = matchConditions.toString(),
        logger = logger,
        networkChangeUpdateSwitch = networkChangeUpdateSwitch
    )

    /**
     * Receives this controller and the same directory config, and serves the traces, checking list
     * and update requests used below.
     */
    private val dataSourceManager: DataSourceManager = DataSourceManager.create(
        controller = this,
        productId = productId,
        sampleRatio = statisticRatio,
        dirConfig = dirConfig,
        matchConditions = matchConditions
    )

    /**
     * Stays false until init's validation callback sets it; while false, refreshConfig does
     * nothing and newEntityProvider skips its refresh.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Pairs the product id with the version read from the directory config.
     */
    override fun getProductKey(): Pair<String, Int> {
        return productId to dirConfig.productVersion()
    }

    fun isInitialized() = initialized.get()
    override fun isDebug() = apiEnv.isDebug()

    override fun <T> registerService(clazz: Class<T>, o: T) {
        serviceManager.register(clazz, o)
    }

    override fun <T> getService(clazz: Class<T>): T? = serviceManager.get(clazz)

    override fun <T> createProxy(service: Class<T>): T = proxyManager.createService(service)

    /**
     * Short-circuits in order: without an available network the throttle is not checked, and when
     * throttled no source update runs; an empty force list is passed, so no type is forced.
     */
    @Synchronized
    fun checkUpdate(forced: Boolean): Boolean {
        return isNetworkAvailable() && isUpdateAllowed(forced) && updateSources(CopyOnWriteArrayList())
    }

    override fun checkUpdateNow(): Boolean {
        return checkUpdate(false)
    }

    /**
     * Set only after a successful update; at 0 the first check compares against the epoch and is
     * allowed.
     */
    private var lastUpdateTime = 0L

    /**
     * Refuses a new request within 120 seconds of the last successful one, unless forced.
     */
    private fun isUpdateAllowed(forced: Boolean): Boolean {
        val currentTime = System.currentTimeMillis()
        // Example: last success at 1,000,000 ms and now 1,100,000 ms gives 100,000, within
        // 120,000, so an unforced call returns false while a forced one passes.
        if ((currentTime - lastUpdateTime <= 1000 * 120) && !forced) {
            logDebug(
                "you has already requested in last 120 seconds [Gateway version checker] from CheckUpdate",
                "Update($productId)"
            )
            return false
        }
        return true
    }

    /**
     * Records the time only when the data source manager reports success, so a failed attempt does
     * not start the 120-second window.
     */
    @Synchronized
    private fun updateSources(forceTypes: List<String>): Boolean {
        val nextUpdate = dataSourceManager.checkUpdate(context, forceTypes)
        if (nextUpdate) {
            lastUpdateTime = System.currentTimeMillis()
        }
        return nextUpdate
    }

    /**
     * Returns the cached provider for a module unless forced or absent, in which case it builds a
     * new one bound to the module's trace and stores it in place of any earlier one.
     */
    @Synchronized
    fun newEntityProvider(moduleId: String, type: Int, forced: Boolean = false): EntityProvider<*>? {
        if (forced || !providers.containsKey(moduleId)) {
            val trace = getConfigTrace(moduleId)
            // A source type of 0 means none is set yet, so the caller's type is used; an existing
            // non-zero type is kept.
            if (trace.sourceType == 0) {
                trace.sourceType = type
            }

            // Before init finishes, the refresh is skipped and the provider starts from whatever
            // the trace already holds.
            if (initialized.get() && trace.isRefreshNeeded()) {
                refreshConfig(moduleId)
            }

            val provider = providerFactory.create<Any>(context, trace)

            // Forwards a trace change to the provider only when the trace state is checkable or
            // retryable; other states produce no callback.
            trace.addListener {
                if (trace.state.isCheckable() || trace.state.isRetryable()) {
                    provider.onConfigChanged(trace.configId, trace.configVersion, trace.configType)
                }
            }
            // Lets the file service watch the new provider as well.
            proxyManager.getFileService().watchProvider(provider)
            providers[moduleId] = provider
            return provider
        }
        return providers[moduleId]
    }

    fun <H> createParameterHandler(
        method: Method,
        parameterIndex: Int,
        parameterType: Type,
        annotations: Array<Annotation>,
        parameterAnnotation: Annotation
    ): ParameterHandler<H>? {
        return proxyManager.createParameterHandler(
            method,
            parameterIndex,
            parameterType,
            annotations,
            parameterAnnotation
        )
    }

    fun <In, Out> createConverter(inType: Type, outType: Type): EntityConverter<In, Out>? {
        return findConverter(null, inType, outType)
    }

    /**
     * Searches factories after skipPast; with skipPast null, indexOfFirst returns -1 and the
     * search starts at index 0. The first non-null converter wins; if none, the message lists
     * skipped and tried factory class names and an IllegalArgumentException is thrown, so
     * createConverter returns a converter or throws.
     */
    @Suppress("UNCHECKED_CAST", "SAME_PARAMETER_VALUE")
    private fun <In, Out> findConverter(
        skipPast: EntityConverter.ConverterFactory?,
        inType: Type,
        outType: Type
    ): EntityConverter<In, Out>? {
        val start = converterFactories.indexOfFirst { factory ->
            factory == skipPast
        } + 1
        for (i in start until converterFactories.size) {
            val converter = converterFactories[i].createConverter<Any, Any>(this, inType, outType)
            if (converter != null) {
                return converter as EntityConverter<In, Out>
            }
        }

        val builder = StringBuilder("Could not locate converter from ")
        builder.append(inType)
        builder.append(" to ")
        builder.append(outType)
        builder.append(".\n")
        if (skipPast != null) {
            builder.append("  Skipped:")
            for (i in 0 until start) {
                builder.append("\n   * ").append(converterFactories[i].javaClass.name)
            }
            builder.append('\n')
        }
        builder.append("  Tried:")
        for (i in start until converterFactories.size) {
            builder.append("\n   * ").append(converterFactories[i].javaClass.name)
        }
        throw IllegalArgumentException(builder.toString())
    }


    fun createEntityAdapter(
        returnType: Type,
        annotations: Array<Annotation>
    ): EntityAdapter<*, *> {
        return findEntityAdapter(null, returnType, annotations)
    }

    /**
     * Mirrors findConverter over the adapter factories, in list order, returning the first adapter
     * a factory creates for the return type and annotations.
     */
    @Suppress("UNCHECKED_CAST", "SAME_PARAMETER_VALUE")
    private fun findEntityAdapter(
        skipPast: EntityAdapter.Factory?,
        returnType: Type?,
        annotations: Array<Annotation>?
    ): EntityAdapter<*, *> {
        // Both arguments are typed nullable, so null is rejected up front with an
        // IllegalArgumentException rather than passed to a factory.
        if (returnType == null) throw  IllegalArgumentException("returnType == null")
        if (annotations == null) throw  IllegalArgumentException("annotations == null")


        // Example: with skipPast at index 1 of three factories, start is 2, only the last factory
        // is tried and the first two are listed as skipped.
        val start = adapterFactories.indexOfFirst { it == skipPast } + 1
        for (i in start until adapterFactories.size) {
            val adapter = (adapterFactories[i] as EntityAdapter.Factory).create(
                returnType, annotations, this
            )
            if (adapter != null) {
                return adapter
            }
        }

        val builder = StringBuilder("Could not locate call adapter for ")
        builder.append(returnType)
        builder.append(".\n")
        if (skipPast != null) {
            builder.append("  Skipped:")
            for (i in 0 until start) {
                builder.append("\n   * ").append(adapterFactories[i].javaClass.name)
            }
            builder.append('\n')
        }
        builder.append("  Tried:")
        var i = start
        val count = adapterFactories.size
        while (i < count) {
            builder.append("\n   * ").append(adapterFactories[i].javaClass.name)
            i++
        }
        throw IllegalArgumentException(builder.toString())
    }

    /**
     * Gets the trace from the data source manager's state listener, creating one if the id is new,
     * so repeated calls for one id share a trace.
     */
    fun getConfigTrace(configId: String): ConfigTrace {
        return dataSourceManager.getStateListener().getOrCreateTrace(configId)
    }

    /**
     * No registered network callback counts as offline, which blocks checkUpdate and sends init to
     * its offline branch.
     */
    fun isNetworkAvailable(): Boolean {
        val networkCallback: INetworkCallback? =
            getService(INetworkCallback::class.java)
        return networkCallback != null && networkCallback.isNetworkAvailable()
    }

    /**
     * The default parser is ignored, so build's call with an unchanged parser registers nothing.
     */
    fun registerParser(parser: ConfigParser?, vararg clazz: Class<*>) {
        if (parser == null || parser == ConfigParser.DEFAULT) return
        return proxyManager.registerParser(parser, apiEnv, logger, *clazz)
    }

    /**
     * Returns the config id and a number from the proxy manager; init and updateServices use only
     * the id.
     */
    fun getServiceInfo(service: Class<*>): Pair<String, Int> {
        return proxyManager.getConfigInfo(service)
    }

    /**
     * Ignored before initialization; afterwards it passes the id together with the current network
     * state to the data source manager.
     */
    fun refreshConfig(configId: String) {
        if (initialized.get()) {
            dataSourceManager.checkConfigUpdate(
                context,
                configId,
                isNetworkAvailable()
            )
        }
    }

    /**
     * Adds the config ids of the given classes to the checking list and then requests an unforced
     * update, which the 120-second window may refuse; null or empty input does nothing.
     */
    private fun updateServices(cs: Array<out Class<*>>?) {
        if (cs.isNullOrEmpty()) return
        val configs = ArrayList<String>(cs.size)
        cs.forEach {
            configs.add(getServiceInfo(it).first)
        }
        dataSourceManager.updateCheckingList(configs)
        checkUpdateNow()
    }

    override fun reportEvent(
        context: Context,
        categoryId: String,
        eventId: String,
        map: Map<String, String>
    ) {
        val statisticHandler = this.getService(StatisticHandler::class.java)
        // Sent only when a statistic handler is registered, which build does, forwarding the event
        // with a fixed numeric code.
        statisticHandler?.onEvent(context, 20246, categoryId, eventId, map)
    }

    override fun reportError(msg: String, throwable: Throwable) {
        // Dropped silently when no exception handler was set on the builder.
        this.getService(ExceptionHandler::class.java)?.onError(msg, throwable)
    }


    /**
     * Binds the area host synchronously, then hands the rest to Scheduler.execute2, so build can
     * return before validation and the first update finish.
     */
    private fun init() {
        this.getService(AreaHost::class.java)?.bindCloudConfig(this)
        Scheduler.execute2(Runnable {
            if (networkChangeUpdateSwitch) {
                NetStateReceiver.register(context, this, dirConfig)
            }

            // Initializes the retry policy with the match conditions as a map; build registers a
            // default policy when none was set.
            this.getService(IRetryPolicy::class.java)?.run {
                initialize(this@CloudConfigCtrl, context, matchConditions.toMap())
            }
            // Default config classes become config ids through the proxy manager before
            // validation.
            val locals = defaultConfigs.map { getServiceInfo(it).first }
            dataSourceManager.validateLocalConfigs(
                context,
                localConfigs = localConfigs,
                defaultConfigs = locals
            ) { _, flag ->
                if (!isFireUntilFetched) {
                    // Without fire-until-fetched, the flag turns true before flag() runs; with it,
                    // initialized stays false until the network attempt below ends.
                    initialized.set(true)
                }
                // Invokes the callback supplied by the data source manager after the flag step
                // above.
                flag()
                if (isNetworkAvailable()) {
                    // An empty force list updates sources without forcing any type; success also
                    // starts the 120-second window.
                    val nextUpdate = CopyOnWriteArrayList<String>().let {
                        updateSources(it)
                    }
                    // compareAndSet only changes a false flag, so this is where the
                    // fire-until-fetched case becomes initialized.
                    initialized.compareAndSet(false, true)
                    logInfo(
                        "on ConfigInstance initialized , net checkUpdating " + (if (nextUpdate) "success" else "failed") + ", and fireUntilFetched[" + isFireUntilFetched + "]\n"
                    )
                    // On a failed update the configs still waiting on the checking list are marked
                    // failed.
                    if (!nextUpdate) {
                        dataSourceManager.failCheckingConfigs()
                    }
                } else {
                    // Offline: initialization completes at once and waiting configs are failed.
                    initialized.compareAndSet(false, true)
                    dataSourceManager.failCheckingConfigs()
                }
            }
        })
    }

    /**
     * A null tag or message becomes the string "null" through toString.
     */
    private fun logInfo(msg: Any?, tag: String? = "CloudConfig") {
        logger.info(tag.toString(), msg.toString())
    }

    private fun logDebug(msg: Any?, tag: String?) {
        logger.debug(tag.toString(), msg.toString())
    }

    private fun logDebugMessage(msg: String) {
        logger.debug("CloudConfig", msg)
    }

    companion object {

        /**
         * Values are weak references, so a controller nobody holds can be collected; build then
         * finds a cleared reference and creates a new controller under the same key.
         */
        private val ccMap: ConcurrentHashMap<BuildKey, WeakReference<CloudConfigCtrl>> by lazy {
            ConcurrentHashMap<BuildKey, WeakReference<CloudConfigCtrl>>()
        }

        fun getInstances(): ConcurrentHashMap<BuildKey, WeakReference<CloudConfigCtrl>> {
            return ccMap
        }
    }

    /**
     * Collects settings for build; each setter returns the builder for chaining.
     */
    class Builder {
        private var env: Env = Env.RELEASE
        private var logLevel = LogLevel.LEVEL_ERROR
        private var logHook: Logger.ILogHook? = null
        private var areaHost: AreaHost? = null
        private var areaCode: AreaCode = AreaCode.CN
        private var productId: String = ""
        private var rootDir: String = ""
        private var hardcodeSourceNames: Array<String>? = null
        private var hardcodeSources = CopyOnWriteArrayList<IHardcodeSources>()
        private var configClasses: Array<out Class<*>>? = null
        private var exceptionHandler: ExceptionHandler? = null
        private var statisticHandler: StatisticHandler? = null
        /**
         * Passed to the data source manager as its sample ratio.
         */
        private var statisticRatio = 100
        private var configParser: ConfigParser = ConfigParser.DEFAULT

        /**
         * Factory defaults; validateCached compares these against the cached controller's and only
         * logs a difference.
         */
        private var dataProviderFactory: EntityProvider.Factory<*> = EntityProvider.getFactory()
        private var entityConverterFactory: EntityConverter.Factory =
            EntityConverterImpl.getFactory()
        private var entityAdaptFactories: CopyOnWriteArrayList<EntityAdapter.Factory> =
            CopyOnWriteArrayList<EntityAdapter.Factory>().apply {
                add(EntitiesAdapterImpl.getFactory())
            }
        private var apkBuildInfo: ApkBuildInfo = ApkBuildInfo()
        private var httpClient: ICloudHttpClient = ICloudHttpClient.DEFAULT
        private var networkCallback: INetworkCallback = INetworkCallback.DEFAULT
        private var fireUntilFetched = false
        private var policy: IRetryPolicy? = null
        private var networkChangeUpdateSwitch = false

        /**
         * A debug environment raises the log level to verbose, so a later setLogLevel call
         * overrides it while an earlier one is overwritten.
         */
        fun setEnv(env: Env): Builder {
            this.env = env
            if (env.isDebug()) {
                setLogLevel(LogLevel.LEVEL_VERBOSE)
            }
            return this
        }

        /**
         * 所有日志的分界线
         */
        fun setLogLevel(logLevel: LogLevel): Builder {
            this.logLevel = logLevel
            return this
        }

        /**
         * Config的产品id，不能为空
         */
        fun setProductId(productId: String): Builder {
            this.productId = productId
            return this
        }



        /**
         * 国家地区标志,默认是中国
         */
        fun setAreaCode(areaCode: AreaCode): Builder {
            this.areaCode = areaCode
            return this
        }

        /**
         * 设置要加载的Config类
         */
        fun setConfigClasses(vararg clazz: Class<*>): Builder {
            this.configClasses = clazz
            return this
        }

        /**
         * 自定义的NetworkCallback，用于判断网络是否可用
         */
        fun setNetworkCallback(networkCallback: INetworkCallback): Builder {
            this.networkCallback = networkCallback
            return this
        }

        /**
         * 重试策略，不设置时使用DefaultRetryPolicy
         */
        fun setRetryPolicy(mIRetryPolicy: IRetryPolicy): Builder {
            this.policy = mIRetryPolicy
            return this
        }

        fun build(context: Context): CloudConfigCtrl {
            // Blank ids, including whitespace-only ones, are rejected before anything is created.
            if (productId.isBlank())
                throw IllegalArgumentException("ensure you have set correct product id before use configs!")

            // Example: product "p" in a debug environment gets the tag "NearX.CloudConfig(p).D".
            val logger = Logger(logLevel, "NearX.CloudConfig($productId).${if (env.isDebug()) "D" else "R"}")
            logHook?.run {
                logger.setLogHook(this)
            }

            // LogUtils receives this logger globally, even when a cached controller is returned
            // below.
            LogUtils.setLogger(logger)

            // An explicitly set host is kept; otherwise debug uses a fixed host on the
            // environment's test update URL and release uses the area code's host.
            if (areaHost == null) {
                areaHost = if (env.isDebug()) {
                    val testUpdateUrl = env.testUpdateUrl()
                    FixedAreaCodeHost(testUpdateUrl)
                } else areaCode.areaHost()
            }

            // Each asset name becomes a source that opens and reads the asset only when getBytes
            // is called.
            if (hardcodeSourceNames != null) {
                hardcodeSources.addAll(hardcodeSourceNames!!.map {
                    object : IHardcodeSources {
                        override fun getBytes(): ByteArray {
                            val stream = context.applicationContext.assets.open(it)
                            val bytes = stream.readBytes()
                            stream.close()
                            return bytes
                        }
                    }
                })
            }

            val buildKey = apkBuildInfo.buildKey(productId)

            // A live cached controller for this key is returned after validateCached, so settings
            // that differ are mostly logged, not applied.
            val reference = getInstances()[buildKey]
            val cloudConfig: CloudConfigCtrl? = reference?.get()

            if (getInstances()[buildKey] != null && cloudConfig != null) {
                validateCached(cloudConfig)
                return cloudConfig
            }

            // The controller keeps the application context, not the caller's context.
            val appContext = context.applicationContext
            // Without config classes an empty list is passed as defaults.
            val list = configClasses?.toMutableList() ?: CopyOnWriteArrayList()
            val cc = CloudConfigCtrl(
                appContext, env, logger, statisticRatio,
                dataProviderFactory, entityConverterFactory, entityAdaptFactories,
                hardcodeSources, list, productId, rootDir,
                apkBuildInfo.buildMatchConditions(context, logger), fireUntilFetched, networkChangeUpdateSwitch
            )
            // Cached before services are registered and init runs.
            getInstances()[buildKey] = WeakReference(cc)
            // Falls back to a default statistic handler, so reportEvent has a handler to call.
            val handler = statisticHandler ?: DefaultStatisticHandler(context.applicationContext, logger)

            cc.registerService(StatisticHandler::class.java, handler)

            // Exception handler and area host are registered only when present; init and
            // reportError skip them otherwise.
            exceptionHandler?.let { cc.registerService(ExceptionHandler::class.java, it) }
            cc.registerService(ICloudHttpClient::class.java, httpClient)
            areaHost?.let { cc.registerService(AreaHost::class.java, it) }

            val defaultRetryConfig = policy ?: DefaultRetryPolicy()
            cc.registerService(IRetryPolicy::class.java, defaultRetryConfig)
            cc.registerService(INetworkCallback::class.java, networkCallback)

            // The parser is registered only for a non-empty class list.
            configClasses?.run {
                if (isNotEmpty())
                    cc.registerParser(configParser, *this)
            }


            // Must follow the registrations above, since init reads area host, retry policy and
            // network callback from the service registry.
            cc.init()
            return cc
        }

        /**
         * Runs on the cached controller: mismatches in environment, services and factories only
         * produce debug logs and leave the cached values in place, while the log hook, a
         * non-default parser and the config classes are applied to it.
         */
        private fun validateCached(cloudConfig: CloudConfigCtrl) = cloudConfig.run {
            if (env != apiEnv) logDebugMessage("you have set different apiEnv with same cloudInstance[${this@Builder.productId}], current env is $apiEnv")
            if (httpClient != getService(ICloudHttpClient::class.java)) logDebugMessage(
                "you have reset httpClient with cloudInstance[${this@Builder.productId}]"
            )
            if (exceptionHandler != null && exceptionHandler != getService(
                    ExceptionHandler::class.java
                )
            ) logDebugMessage("you have reset ExceptionHandler with cloudInstance[${this@Builder.productId}]")
            if (statisticHandler != null && statisticHandler != getService(
                    StatisticHandler::class.java
                )
            ) logDebugMessage("you have reset StatisticHandler with cloudInstance[${this@Builder.productId}]")
            if (policy != null && policy != getService(
                    IRetryPolicy::class.java
                )
            ) logDebugMessage("you have reset IRetryPolicy with cloudInstance[${this@Builder.productId}]")

            if (networkCallback != null && networkCallback != getService(
                    INetworkCallback::class.java
                )
            ) logDebugMessage("you have reset INetworkCallback with cloudInstance[${this@Builder.productId}]")

            if (dataProviderFactory != providerFactory) logDebugMessage(
                "you have set different dataProviderFactory with same cloudInstance[${this@Builder.productId}].."
            )
            if (this@Builder.entityConverterFactory != entityConverterFactory) logDebugMessage(
                "you have set different entityConverterFactory with same cloudInstance[${this@Builder.productId}].."
            )
            if (entityAdaptFactories != adapterFactories) logDebugMessage(
                "you have set different entityAdaptFactories with same cloudInstance[${this@Builder.productId}].."
            )

            logHook?.let {
                logger.setLogHook(it)
            }

            if (configParser != ConfigParser.DEFAULT) {
                configClasses?.apply {
                    if (isNotEmpty())
                        registerParser(configParser, *this)
                }
            }

            // Adds the builder's config classes to the checking list and requests an update,
            // subject to the 120-second window.
            updateServices(configClasses)

            logger.verbose("CloudConfig", "use cached cloudConfig Instance...")
        }
    }

}
