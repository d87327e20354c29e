/*
 * Manages where config data comes from for one product: bundled assets, files already on the
 * device, and network updates. At startup, validateLocalConfigs copies the hardcoded sources into
 * storage, loads the local configs, and hands them to the caller. checkUpdate and
 * checkConfigUpdate start network fetches through a ConfigsUpdateLogic that is built lazily. A
 * single CloudConfigStateListener holds the checking list, the per-config traces and the load
 * results, and every path reports to it. The manager also acts as ILogic and Callback for the
 * update logic: it creates TaskStat objects, forwards events and errors to the controller, and
 * clears pending entries when a config finishes loading.
 */
package com.oplus.nearx.cloudconfig.datasource

import android.content.Context
import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.AreaHost
import com.oplus.nearx.cloudconfig.api.Callback
import com.oplus.nearx.cloudconfig.api.IHardcodeSources
import com.oplus.nearx.cloudconfig.bean.ConfigData
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.bean.UpdateConfigItem
import com.oplus.nearx.cloudconfig.datasource.task.DatabaseHandleCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.FileHandleCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.LocalSourceCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.LogicDispatcher
import com.oplus.nearx.cloudconfig.datasource.task.PluginFileHandlerCloudTask
import com.oplus.nearx.cloudconfig.device.MatchConditions
import com.oplus.nearx.cloudconfig.impl.CloudConfigStateListener
import com.oplus.nearx.cloudconfig.retry.DefaultRetryPolicy
import com.oplus.nearx.cloudconfig.retry.IRetryPolicy
import com.oplus.nearx.cloudconfig.stat.TaskStat
import com.oplus.nearx.cloudconfig.util.isNetworkAvailable
import com.oplus.nearx.env.ConstEnv
import com.oplus.nearx.net.ICloudHttpClient
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 数据源获取管理器
 */
class DataSourceManager private constructor(
        private val controller: CloudConfigCtrl,
        private val productId: String,
        private val sampleRatio: Int,
        private val dirConfig: DirConfig,
        private val matchConditions: MatchConditions

) : Callback<ConfigData>, ILogic {

    /**
     * 定时更新interval
     */
    private var timeInterval: Int = dirConfig.intervalTime()

    /**
     * 状态监听器，当前用于组装ConfigList
     */
    private val stateListener = CloudConfigStateListener(
            this,
            dirConfig,
            controller.logger
    )

    /**
     * Gives code in the same module the shared listener, so it observes the same state this
     * manager updates.
     */
    internal fun getStateListener() = stateListener

    /**
     * Passed as a function reference to LocalSourceCloudTask, so a trace is fetched or created
     * only for the configs that task handles.
     */
    private fun traceConfig(configCode: String): ConfigTrace {
        return stateListener.getOrCreateTrace(configCode)
    }

    /**
     * @param keyList 本次请求的更新配置列表
     */
    fun checkUpdate(context: Context, keyList: List<String>): Boolean {
        // Requested keys are merged with every id the listener already tracks; distinct() below
        // removes repeats, so ["a"] plus ["a","b"] is sent as ["a","b"].
        val configList = keyList + stateListener.getAllConfigIds()
        val hasNetwork = context.isNetworkAvailable()
        logInfo("正在请求更新 方法：checkUpdate  网路状态 ： $hasNetwork   ")
        // Returns false when there are no ids, no network, or no update logic (no AreaHost
        // service).
        if (configList.isNotEmpty() && hasNetwork) {
            getConfigsUpdateLogic()?.let {
                return it.requestUpdateConfigs(context, configList.distinct())
            }
        }
        return false
    }

    /**
     *
     * @param localConfigs 本地copy的asset数据
     * @param defaultConfigs 默认的拉取列表
     * @param configsFunction 配置列表解析方法，返回解析后的文件列表，以及一个更新数据状态监听的Function
     */
    fun validateLocalConfigs(
            context: Context,
            localConfigs: List<IHardcodeSources>,
            defaultConfigs: List<String>,
            configsFunction: (MutableList<ConfigData>, () -> Unit) -> Unit
    ) {
        // The listener is told about the default list first, then about the copied assets, and
        // about the cached files only when the caller invokes the callback.
        stateListener.onConfigBuild(defaultConfigs)
        //asset下的配置文件会复制到业务指定目录
        val copiedList = copyAssetConfigs(context, localConfigs)
        stateListener.onHardcodedConfigsCopied(copiedList)
        val configFileList = loadLocalConfigs()
        // onConfigCached runs only when configsFunction calls the supplied lambda, so the caller
        // decides when the loaded list counts as cached.
        configsFunction(configFileList) {
            stateListener.onConfigCached(configFileList)
        }
    }

    /**
     * 复制本地配置资源
     */
    private fun copyAssetConfigs(
            context: Context,
            list: List<IHardcodeSources>
    ): MutableList<ConfigData> {
        // A thread-safe list is returned as a plain MutableList.
        val resultList = CopyOnWriteArrayList<ConfigData>()
        list.forEach { ic ->
            try {
                // A null result skips this source silently. Exceptions are caught per source, so
                // one bad asset does not stop the others from being copied.
                val result = LocalSourceCloudTask(dirConfig, ic.getBytes().inputStream(),
                        getSignatureKey(), this::traceConfig).getResult() ?: return@forEach
                if (result.isDataValid) {
                    val config = result.updateConfig
                    // Type 2 is written as a file, 1 into the database, and 3 as a plugin zip. Any
                    // other type is not written, but it is still added to resultList below.
                    when (config?.configType) {
                        2 -> {
                            logInfo("Local unzip ConfigItem[${config.configId}] and copy to file dir: $result", "Asset")
                            FileHandleCloudTask(dirConfig, result, null).getResult()
                        }
                        1 -> {
                            logInfo("Local unzip ConfigItem[${config.configId}] and copy to database dir: $result", "Asset")
                            DatabaseHandleCloudTask(dirConfig, result, null).getResult()
                        }
                        3 -> {
                            logInfo("Local unzip ConfigItem[${config.configId}] and copy to ZipFile dir: $result", "Asset")
                            PluginFileHandlerCloudTask(dirConfig, result, null).runLogic()
                        }
                    }
                    // Only results that pass isDataValid reach the returned list.
                    config?.let { resultList.add(it) }
                } else {
                    logInfo("Local ConfigItem[${result.updateConfig?.configId}] ," +
                            "$result taskName:LocalSourceCloudTask checkFileFailed",
                            "Asset")
                }
            } catch (e: Exception) {
                logInfo("copy default assetConfigs failed: $e", "Asset")
                controller.reportError(e.message ?: "copy default assetConfigs failed: ", e)
            }
        }
        return resultList
    }

    /**
     *  加载本地列表
     */
    private fun loadLocalConfigs(): MutableList<ConfigData> {
        logInfo("start checkout local configFiles and do merge when duplicated.", "DataSource")
        // On failure the error is reported and an empty list is used, so validation continues with
        // no local configs.
        val newConfigList = try {
            dirConfig.localConfigs()
        } catch (e: Exception) {
            logInfo("checkUpdateRequest failed, reason is $e", "Request")
            controller.reportError(e.message ?: "", e)
            CopyOnWriteArrayList<ConfigData>()
        }
        logInfo("refresh local configs and newConfigList is $newConfigList", "DataSource")
        return newConfigList
    }

    /**
     *  config配置更新时，本地状态检查
     *  判断是否需要进行网络trigger
     */
    fun checkConfigUpdate(context: Context, configId: String, hasNetwork: Boolean) {
        //本地已有该配置或已在任务队列中时无需更新
        if (dirConfig.configVersion(configId) > 0 || LogicDispatcher.getInstance().containsTask(configId)) {
            return
        }
        // Without a network, the config is marked failed at once with the same error that
        // failCheckingConfigs uses, instead of staying pending.
        if (!hasNetwork) {
            stateListener.onConfigLoadFailed(
                    0, configId, -4,
                    IllegalStateException("request configs failed [timeInterval or network Useless]" +
                            " when checking update..")
            )
            return
        }
        // Requests only this one config; nothing happens if the update logic could not be built.
        getConfigsUpdateLogic()?.requestUpdateConfigs(context, listOf(configId))
    }

    /**
     *  会更新已构造好的需要更新或需要校验是否缓存的config列表
     */
    fun updateCheckingList(configList: MutableList<String>) {
        this.stateListener.onConfigBuild(configList)
    }

    /**
     * 获取加解密 sign key
     */
    private fun getSignatureKey(): String {
        // The same key is used to verify local asset sources and is passed to ConfigsUpdateLogic.
        return ConstEnv.signatureKey(controller)
    }

    /**
     * 创建TaskStat对象
     */
    override fun createTaskStat(configItem: UpdateConfigItem): TaskStat {

        // Missing item fields fall back to "" for the id, 0 for the type and -1 for the target
        // version. Task logs use the "TASK" tag.
        return TaskStat.create(sampleRatio = sampleRatio,
                productId = productId,
                configId = configItem.config_code ?: "",
                configType = configItem.type ?: 0,
                targetVersion = configItem.version ?: -1,
                regionCode = matchConditions.regionCode,
                appVersion = matchConditions.appVersion,
                exceptionHandler = controller,
                stateListener = stateListener,
                logMethod = {
                    logInfo(it, "TASK")
                })
    }

    /**
     * Both reporting methods delegate to the controller, which also serves as TaskStat's exception
     * handler.
     */
    override fun reportEvent(
            context: Context,
            categoryId: String,
            eventId: String,
            map: Map<String, String>
    ) {
        return controller.reportEvent(context, categoryId, eventId, map)
    }

    override fun reportError(msg: String, throwable: Throwable) {
        return controller.reportError(msg, throwable)
    }

    /**
     *  配置拉取完成，会从请求列表中移除的config
     */
    override fun onConfigDataLoaded(result: ConfigData) {
        // Passes id, type and version so the update logic can drop the matching pending entry.
        // Nothing happens if the logic is null.
        getConfigsUpdateLogic()?.let {
            it.removePendingConfig(result.configId, result.configType, result.configVersion)
        }
    }

    override fun onConfigDataFailed(t: Throwable) {
        logInfo("on config Data loaded failure: $t")
    }

    /**
     *  本次无网络或定时更新间隔因素，这些config会转化为失败取消掉
     */
    fun failCheckingConfigs() {
        // Each tracked id is marked failed; null ids are only logged.
        for (configCode in stateListener.getAllConfigIds()) {
            if (configCode == null) {
                logInfo("Exception State checkingList[] configId:$configCode is null ")
            } else {
                stateListener.onConfigLoadFailed(
                        0,
                        configCode,
                        -4,
                        IllegalStateException("request configs failed [timeInterval or network Useless]" +
                                " when checking update..")
                )
            }
        }
    }

    private fun logInfo(msg: Any, logTag: String = "DataSource") {
        controller.logger.d(logTag, msg.toString())
    }


    /**
     * The constructor is private, so instances come only from this factory.
     */
    companion object {
        fun create(
                controller: CloudConfigCtrl,
                productId: String,
                sampleRatio: Int,
                dirConfig: DirConfig,
                matchConditions: MatchConditions
        ): DataSourceManager {
            return DataSourceManager(
                    controller,
                    productId,
                    sampleRatio,
                    dirConfig,
                    matchConditions
            )
        }
    }

    /**
     * Built once, on the first getConfigsUpdateLogic call. The HTTP client falls back to
     * ICloudHttpClient.DEFAULT and the retry policy to DefaultRetryPolicy. Without an AreaHost
     * service the value is null, and that null is kept too, so every network path becomes a no-op
     * for this manager's lifetime.
     */
    private val configsLogic: Lazy<ConfigsUpdateLogic?> = lazy {
        val client = controller.getService(ICloudHttpClient::class.java)
                ?: this@DataSourceManager.let {
                    ICloudHttpClient.DEFAULT
                }
        val areaHost = this@DataSourceManager.controller.getService(AreaHost::class.java)
        val retryPolicy = this@DataSourceManager.controller.getService(
                IRetryPolicy::class.java
        ) ?: DefaultRetryPolicy()
        val logger = this@DataSourceManager.controller.logger
        areaHost?.let {
            ConfigsUpdateLogic(
                    dirConfig,
                    logger,
                    stateListener,
                    client,
                    areaHost,
                    retryPolicy,
                    CheckUpdateRequest(
                            client,
                            this.controller.logger,
                            productId,
                            matchConditions
                    ),
                    getSignatureKey(),
                    this@DataSourceManager
            )
        }
    }


    /**
     * Reading the value is what triggers the lazy construction above.
     */
    private fun getConfigsUpdateLogic(): ConfigsUpdateLogic? {
        return configsLogic.value
    }
}
