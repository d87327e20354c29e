/*
 * Keeps one ConfigTrace per config id and updates it as configs are built, copied from hardcoded
 * data, cached, version-checked, loaded, updated or failed. Each callback first updates the shared
 * configMap and loadedConfigIds, then forwards the same event to every registered listener, and
 * the update and failure callbacks finally notify the DataSourceManager. A trace may be created by
 * whichever event first mentions its id, so later events reuse and mutate the same object. The
 * loaded flag on a trace mirrors membership in loadedConfigIds.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.common.Logger
import com.oplus.nearx.cloudconfig.api.IConfigStateListener
import com.oplus.nearx.cloudconfig.bean.ConfigData
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.datasource.DataSourceManager
import com.oplus.nearx.cloudconfig.datasource.DirConfig
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

internal class CloudConfigStateListener(
    private val callback: DataSourceManager,
    private val dirConfig: DirConfig,
    private val logger: Logger
) : IConfigStateListener {

    /**
     * Listeners are iterated through toList() snapshots, so a listener added during dispatch does
     * not get the event being delivered.
     */
    private val listeners: CopyOnWriteArrayList<IConfigStateListener> = CopyOnWriteArrayList<IConfigStateListener>()

    /**
     * Ids reported by onConfigBuild, kept in arrival order and free of duplicates.
     */
    private val loadedConfigIds = CopyOnWriteArrayList<String>()

    private val configMap = ConcurrentHashMap<String, ConfigTrace>()

    /**
     * The fast path returns an existing trace; otherwise putIfAbsent keeps whichever trace reached
     * the map first, so concurrent callers end up sharing one object even if both logged a
     * creation.
     */
    fun getOrCreateTrace(configId: String): ConfigTrace =
        configMap[configId] ?: ConfigTrace(dirConfig, configId).let {
            logInfo("new Trace[$configId] is created.")
            configMap.putIfAbsent(configId, it) ?: it
        }

    /**
     * Loaded ids come first, then tracked ids not yet loaded; e.g. loaded [a, b] with traces {b,
     * c} gives [a, b, c]. With no traces, the live loadedConfigIds list itself is returned.
     */
    fun getAllConfigIds(): List<String> {
        return if (configMap.isNotEmpty())
            loadedConfigIds + configMap.keys.filter {
                !loadedConfigIds.contains(it)
            }
        else
            loadedConfigIds
    }

    override fun onConfigBuild(configIdList: List<String>) {
        logInfo("onConfigBuild and preload.. $configIdList")
        if (configIdList.isNotEmpty()) {
            // Filtering keeps loadedConfigIds free of duplicates when a build repeats ids; only
            // existing traces are marked, since later-created traces read loaded from the list.
            val newConfigIds = configIdList.filter { !loadedConfigIds.contains(it) }
            newConfigIds.forEach {
                configMap[it]?.loaded = true
            }
            loadedConfigIds.addAll(newConfigIds)
        }

        // Listeners get the full configIdList, including ids that were already loaded.
        listeners.toList().forEach {
            it.onConfigBuild(configIdList)
        }
    }

    override fun onHardcodedConfigsCopied(configList: List<ConfigData>) {
        logInfo("on hardcoded Configs copied and preload.. $configList")
        // A trace is created when absent or updated in place; either way it is marked hardcoded
        // and its loaded flag is re-read from loadedConfigIds.
        configList.forEach { configData ->
            if (configMap[configData.configId] == null) {
                configMap[configData.configId] = ConfigTrace(
                    dirConfig,
                    configData.configId,
                    configData.configType,
                    configData.configVersion,
                    isHardcode = true,
                    loaded = loadedConfigIds.contains(configData.configId)
                )
                logInfo("new Trace[${configData.configId}] is create when onHardCodeLoaded....")
            } else {
                configMap[configData.configId]?.apply {
                    configType = configData.configType
                    configVersion = configData.configVersion
                    isHardcode = true
                    loaded = loadedConfigIds.contains(configData.configId)
                }
            }
        }
        listeners.toList().forEach {
            it.onHardcodedConfigsCopied(configList)
        }
    }


    override fun onConfigCached(configList: List<ConfigData>) {
        logInfo("onConfig cached .. $configList")
        configList.forEach { configData ->
            dirConfig.updateConfigVersion(configData.configId, configData.configVersion)
            if (configMap[configData.configId] == null) {
                configMap[configData.configId] =
                    ConfigTrace(
                        dirConfig,
                        configData.configId,
                        configData.configType,
                        configData.configVersion,
                        loaded = loadedConfigIds.contains(configData.configId)
                    )
                logInfo("new Trace[${configData.configId}] is create when onCacheConfigLoaded....")
            } else {
                configMap[configData.configId]?.apply {
                    configType = configData.configType
                    configVersion = configData.configVersion
                    loaded = loadedConfigIds.contains(configData.configId)
                }
            }
            // Runs after the create-or-update branch, so the trace exists here and always gets its
            // path and state 1.
            configMap[configData.configId]?.apply {
                configPath = this.dirConfig.getConfigTracePath(configData.configId, configData.configVersion, configData.configType)
                state = 1
            }
        }
        listeners.toList().forEach {
            it.onConfigCached(configList)
        }
    }

    override fun onConfigVersionChecking(configId: String) {
        val configData = configMap[configId] ?: ConfigTrace(
            dirConfig,
            configId,
            loaded = loadedConfigIds.contains(configId)
        ).apply {
            logInfo("new Trace[$configId] is create when onConfigVersionChecking....")
        }
        // Putting the trace back is a no-op for an existing one and registers a newly created one.
        configMap[configId] = configData
        configData.state = 10
        listeners.toList().forEach {
            it.onConfigVersionChecking(configId)
        }
    }

    override fun onConfigLoading(code: Int, configId: String, value: Int) {
        //这时候还不知道version
        val configData = configMap[configId] ?: ConfigTrace(
            dirConfig,
            configId
        ).apply {
            logInfo("new Trace[$configId] is create when onConfigLoading....")
        }
        configMap[configId] = configData
        configData.apply {
            currStep = value
            state = 40
        }
        listeners.toList().forEach {
            it.onConfigLoading(code, configId, value)
        }
    }

    override fun onConfigUpdated(code: Int, configId: String, value: Int, path: String) {
        logInfo("onConfigUpdated .. [$configId, $code, $value] -> $path")
        // The version is stored in dirConfig only when an update produced a file path.
        if (path.isNotEmpty()) {
            dirConfig.updateConfigVersion(configId, value)
        }

        val configData = configMap[configId] ?: ConfigTrace(
            dirConfig,
            configId
        ).apply {
            logInfo("new Trace[$configId] is create when onConfigUpdated....")
        }
        configMap[configId] = configData
        configData.apply {
            configType = code
            configPath = path
            configVersion = value
            // A positive version sets state 101 and anything else sets -8; e.g. value 0 gives -8.
            state = if (value > 0) 101 else -8
        }
        listeners.toList().forEach {
            it.onConfigUpdated(code, configId, value, path)
        }
        // The data source is told after all listeners have seen the update.
        callback.onConfigDataLoaded(ConfigData(configId, code, value))
    }

    override fun onConfigLoadFailed(code: Int, configId: String, value: Int, e: Throwable?) {
        logDebug("onConfig loading failed.. [$configId, $code] -> $value(message:${e})")
        // Unlike the other events, a failure for an unknown id creates no trace.
        configMap[configId]?.apply {
            currStep = value
            state = 200
        }
        listeners.toList().forEach {
            it.onConfigLoadFailed(code, configId, value, e)
        }
        // A null cause is replaced so the data source always receives a Throwable that names the
        // failing step.
        callback.onConfigDataFailed(e ?: IllegalStateException("download failed, current step is $value"))
    }

    private fun logInfo(s: String) {
        logger.i("ConfigState", s)
    }

    private fun logDebug(s: String) {
        logger.d("ConfigState", s)
    }

}
