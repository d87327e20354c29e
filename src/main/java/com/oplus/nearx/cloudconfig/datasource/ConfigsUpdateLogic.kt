/*
 * Checks a server for newer versions of named configuration items and downloads the ones that
 * changed. requestUpdateConfigs reads each code's local version and passes the list to checkUpdate
 * on Scheduler. checkUpdate claims codes in checkingConfigCodes so overlapping calls skip them,
 * fetches and validates the server's item list, and reports stopped or deleted items.
 * downloadConfigs then fetches each newer item and routes it by type to a database, file or plugin
 * handler. Failures go to stateListener and retryPolicy, and failedNetworkTypes, cleared before
 * each download pass, decides which retry network type dirConfig stores.
 */
package com.oplus.nearx.cloudconfig.datasource

import android.content.Context
import com.oplus.common.Logger
import com.oplus.nearx.cloudconfig.api.AreaHost
import com.oplus.nearx.cloudconfig.api.IConfigStateListener
import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigItem
import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigResponse
import com.oplus.nearx.cloudconfig.bean.UpdateConfigItem
import com.oplus.nearx.cloudconfig.datasource.task.DatabaseHandleCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.FileHandleCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.NetSourceDownCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.PluginFileHandlerCloudTask
import com.oplus.nearx.cloudconfig.device.DeviceInfo
import com.oplus.nearx.cloudconfig.observable.Scheduler
import com.oplus.nearx.cloudconfig.retry.IRetryPolicy
import com.oplus.nearx.cloudconfig.stat.Const
import com.oplus.nearx.net.ICloudHttpClient
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Collaborators are injected; the only state shared between Scheduler runs is the three concurrent
 * collections below.
 */
class ConfigsUpdateLogic(
    private val dirConfig: DirConfig,
    private val logger: Logger,
    private val stateListener: IConfigStateListener,
    private val httpClient: ICloudHttpClient,
    private val areaHost: AreaHost,
    private val retryPolicy: IRetryPolicy,
    private val checkUpdateRequest: CheckUpdateRequest,
    private val signatureKey: String,
    private val logic: ILogic
) {

    private val logTag = ConfigsUpdateLogic::class.java.simpleName
    /**
     * Changed only under lock, in removePendingConfig.
     */
    private val pendingConfigCodes = CopyOnWriteArrayList<String>()

    /**
     * A zero-length array used only as a monitor for synchronized blocks.
     */
    private val lock = ByteArray(0)

    /**
     * Codes currently being checked. A code is added before fetchUpdate and removed in its finally
     * block, so a second request for the same code made during that time is skipped instead of
     * sent twice.
     */
    private val checkingConfigCodes = CopyOnWriteArraySet<String?>()
    /**
     * Network types recorded by failed downloads in one pass. 1 means a Wi-Fi-only item could not
     * be fetched, and 0 means the network was UNKNOWN. checkUpdate reads it afterwards to pick the
     * retry network type.
     */
    private  val failedNetworkTypes = CopyOnWriteArrayList<Int>()

    /**
     * Always returns true at once. The work runs on Scheduler and only when the host matches
     * Const.getUrlPattern(). Empty codes are dropped before the check.
     */
    fun requestUpdateConfigs(context: Context, keyList: List<String>): Boolean {
        // The caller's thread never waits on the network.
        Scheduler.execute2(Runnable {

            val updateHost = areaHost.host()
            log("正在请求更新 方法：requestUpdateConfigs  请求Host ： $updateHost   ", logTag)

            // If the host fails the pattern, nothing is checked and no listener callback fires.
            if (Const.getUrlPattern().matches(updateHost)) {
                // Example: keys ["a", "", "b"] become two items, each paired with its stored
                // version from dirConfig.
                keyList.filter { it.isNotEmpty() }.map { request ->
                    CheckUpdateConfigItem(request, readConfigVersion(request))
                }.let { checkItems ->
                    checkUpdate(context, checkItems)
                }
            }
        })
        return true
    }

    fun getLogTag(): String {
        return logTag
    }

    private fun readConfigVersion(configCode: String): Int {
        return dirConfig.configVersion(configCode)
    }

    /**
     * 检查是否有更新
     *
     */

    private fun checkUpdate(context: Context, checkItems: List<CheckUpdateConfigItem>) {

        try {
            // Filtering and claiming share one synchronized block, so two threads cannot both see
            // a code as free and both claim it. If every item is already being checked, the return
            // leaves checkUpdate before any request.
            val newCheckItems =
                synchronized(checkingConfigCodes) {
                    //过滤已经在检查中的配置项
                    checkItems.filter { !checkingConfigCodes.contains(it.config_code) }.let { newItems ->
                        if (newItems.isEmpty()) return@checkUpdate
                        checkingConfigCodes.addAll(newItems.map {
                            stateListener.onConfigVersionChecking("${it.config_code}")
                            it.config_code
                        })
                        newItems
                    }
                }

            log("will checking $newCheckItems", "Request")

            // An exception from fetchUpdate still passes through the finally that releases the
            // codes, then reaches the outer catch and logic.reportError.
            val response = try {
                checkUpdateRequest.fetchUpdate(
                    areaHost.host(),
                    newCheckItems,
                    dirConfig.requestParams()
                )
            } finally {
                // The claimed codes are released as soon as fetchUpdate returns or throws, before the
                // response is validated, so a later call may check them again even if this one fails.
                synchronized(checkingConfigCodes) {
                    checkingConfigCodes.removeAll(newCheckItems.map { it.config_code })
                }
            }

            // On a mismatch the listener has already received -11, and retryPolicy is not
            // notified.
            if (!checkResponseMatches(newCheckItems, response)) {
                return
            }
            // The safe call makes a null error_code count as a failure.
            if (response.error_code?.equals(200) != true) {
                log(
                    "request failed, errorCode is ${response.error_code}. " +
                        "please check network , request params or server response",
                    "Request"
                )
                reportRequestError(newCheckItems)
                return
            }
            //更新item集合为 null,表示不处理增量更新
            if (response.item_list.isNullOrEmpty()) {
                // An empty list counts as a failed request for retry purposes, yet a positive
                // product_max_version is still saved.
                log("config update list is empty, need not to pull new configs", "Request")
                reportRequestError(newCheckItems)
                response.product_max_version?.let { productMaxVersion ->
                    //如果有新的产品版本配置文件,同步下
                    if (productMaxVersion > 0) {
                        dirConfig.updateProductVersion(productMaxVersion)
                    }
                }
                return@checkUpdate
            }
            // The update path runs only when the server's product version is at least the local
            // one. A null max version falls to the else branch.
            if (response.product_max_version != null &&
                (response.product_max_version ?: -1) >= dirConfig.productVersion()
            ) {
                // Holds the items with a positive version, which are the ones downloaded.
                // handleUpdateItems subtracts them from the full list to find stopped or deleted
                // items.
                val removeItems = filterValidVersions(response.item_list)
                //处理删除配置文件项
                handleUpdateItems(response.item_list, removeItems)
                // Cleared here so that only failures from this pass decide the retry network type.
                failedNetworkTypes.clear()
                //处理要下载的列表
                if (downloadConfigs(context, removeItems)) {
                    //成功后才更新配置文件
                    response.product_max_version?.let { configFileVersion ->
                        dirConfig.updateProductVersion(configFileVersion)
                    }
                    // Full success stores -1, which clears any pending network-specific retry.
                    dirConfig.updateRetryNetworkType(-1)
                    retryPolicy.reset()
                } else {
                    // Example: if one Wi-Fi-only item was skipped while off Wi-Fi, 1 is stored.
                    // Any other failure stores 0.
                    if (failedNetworkTypes.contains(1)) {
                        dirConfig.updateRetryNetworkType(1)
                    } else {
                        dirConfig.updateRetryNetworkType(0)
                    }
                    // When the retry type is 1 and dirConfig allows retrying on network change,
                    // retryPolicy is not notified. Otherwise a failure is recorded with the
                    // current time.
                    if (dirConfig.retryNetworkType() == 1 && dirConfig.isRetryOnNetworkChange()) {
                    } else {
                        retryPolicy.onRequestFailed(System.currentTimeMillis().toString())
                    }
                }
            } else {
                //请求异常
                log("unavailable checkUpdate Request, maxVersion is 0", "Request")
                // Items with a null, zero or negative version are reported as unpublished (-2).
                // Items with a positive version are not downloaded on this branch.
                response.item_list.filter { (it.version ?: -1) <= 0 }.forEach {
                    reportUnpublishedConfig(it.config_code ?: "", it.type)
                }
            }
        } catch (exception: Exception) {
            log("checkUpdateRequest failed, reason is $exception", "Request")
            // A null message is passed as an empty string.
            logic.reportError(exception.message ?: "", exception)
        }
    }

    /**
     * Error -5: the local version already equals the server version.
     */
    private fun reportNoUpdate(updateItem: UpdateConfigItem) {
        stateListener.onConfigLoadFailed(
            updateItem.type ?: 0, updateItem.config_code ?: "",
            -5, IllegalArgumentException("此配置项无更新!!")
        )
    }

    /**
     * Error -2, with the type defaulting to 0 when null.
     */
    private fun reportUnpublishedConfig(configCode: String, type: Int?) {
        val message = "此配置项 [$configCode]，未发布。" +
            "请检查配置后台对应配置项是否正确！！" + "将使用业务自定义默认配置"
        logger.d("DataSource", message)
        stateListener.onConfigLoadFailed(
            type ?: 0, configCode, -2, IllegalArgumentException(
                message
            )
        )
    }

    /**
     * Notifies retryPolicy once per call, then reports -101 for every checked code, always with
     * type 0.
     */
    private fun reportRequestError(checkItems: List<CheckUpdateConfigItem>) {

        retryPolicy.onRequestFailed(System.currentTimeMillis().toString())

        checkItems.forEach {
            stateListener.onConfigLoadFailed(
                0, it.config_code ?: "",
                -101,
                IllegalStateException("配置项 ：${it.config_code} 请求检查更新出错.....")
            )
        }
    }

    /**
     * 更新配置项
     *
     */
    private fun downloadConfigItem(context: Context, configItem: UpdateConfigItem): Boolean {

        // Starts true and turns false on an exception, or when taskStat reports failure in the
        // finally block.
        var success = true

        val networkType = DeviceInfo.networkType(context)

        val taskStat = logic.createTaskStat(configItem)

        val downLogTag = "Down[${configItem.config_code}]"
        log(
            "检查网络状态: 当前为「${
                if (configItem.download_under_wifi == 1)
                    "仅Wifi下载" else "有网络均可下载"
            }」",
            downLogTag
        )
        //如需要wifi 下载但当前无wifi 状态
        if (configItem.download_under_wifi == 1 && !(configItem.download_under_wifi == 1 && networkType == "WIFI")) {
            // A Wi-Fi-only item while not on Wi-Fi is recorded as network type 1 with error -12,
            // and false is returned before any download. The try/finally below is not reached, so
            // no stat event is uploaded for it.
            failedNetworkTypes.add(1)
            taskStat.recordErrorCode(-12)
            stateListener.onConfigLoadFailed(
                configItem.type ?: 0,
                configItem.config_code ?: "", taskStat.errorCode(),
                IllegalStateException(
                    "当前设备网络类型 [$networkType] 与" +
                        "下载配置项：${configItem.config_code} 设置网络类型 [WIFI] 不匹配 ," +
                        "请检查当前设置网络..."
                )
            )
            return false
        }

        try {
            val downloadTask = NetSourceDownCloudTask(
                dirConfig,
                httpClient, taskStat, configItem, signatureKey,
                retryPolicy.getRetryInterval().toInt()
            )
            val result = downloadTask.runLogic()
            // An invalid result is only logged here; its failure reaches the listener through
            // taskStat in the finally block.
            if (result.isDataValid) {
                log(
                    "配置项 [${result.updateConfig?.configId}]下载校验成功，" +
                        "文件目录为: ${result.tempConfigFile}", downLogTag
                )

                //下载成功,通知解包,
                when (configItem.type) {
                    // Type 1 goes to the database handler, 2 to files and 3 to the plugin handler,
                    // which uses runLogic instead of process. Other types only log, and success
                    // then depends on taskStat alone.
                    1 -> {
                        log(
                            "解压配置项[${result.updateConfig?.configId}] " +
                                "并存放至 数据库", downLogTag
                        )
                        DatabaseHandleCloudTask(
                            dirConfig,
                            result, taskStat
                        ).process()
                    }
                    2 -> { //解压并存放至
                        log("解压配置项[${result.updateConfig?.configId}] 并存放至文件目录", downLogTag)
                        FileHandleCloudTask(dirConfig, result, taskStat).process()
                    }
                    3 -> {
                        //存放插件包。
                        log(
                            "解压配置项[${result.updateConfig?.configId}] " +
                                "存放至插件包目录", downLogTag
                        )
                        PluginFileHandlerCloudTask(
                            dirConfig,
                            result, taskStat
                        ).runLogic()
                    }
                    else -> {
                        log("未知的配置项${result.updateConfig?.configId}]，解压失败", downLogTag)
                    }
                }
            } else {
                log("配置项 [${result.updateConfig?.configId}] 下载失败...", downLogTag)
            }
        } catch (throwable: Throwable) {
            success = false
            taskStat.onException(throwable)
        } finally {
            // This runs after both normal and exception paths. taskStat's own state decides the
            // outcome, so a valid download whose handler failed still returns false.
            if (!taskStat.isSuccess()) {
                success = false
                stateListener.onConfigLoadFailed(
                    configItem.type ?: 0,
                    configItem.config_code ?: "",
                    taskStat.errorCode(),
                    IllegalStateException(
                        "下载失败异常配置项：" +
                            "${configItem.config_code}, 错误信息 ：message-> " +
                            taskStat.errorMessage()
                    )
                )
                // The network type is read again after the attempt, because it may have changed
                // during the download.
                val netType = DeviceInfo.networkType(context)
                log(
                    "cloudConfig:[${configItem.config_code}].... " +
                        "下载失败了,当前网络状态：$netType",
                    downLogTag
                )
                if (netType == "UNKNOWN") {
                    failedNetworkTypes.add(0)
                }
                // A Wi-Fi-only item that fails while on Wi-Fi also records 1.
                if (netType == "WIFI" && configItem.download_under_wifi == 1) {
                    failedNetworkTypes.add(1)
                }

            }
            // Stats are uploaded whether or not the download succeeded. A null map skips the
            // report.
            val uploadMap = taskStat.toStatMap(context)
            uploadMap?.let { map ->
                logic.reportEvent(context, "10010", "10011", map)
            }
        }
        return success
    }

    /**
     * 处理 业务方正常删除配置,或停用配置。帅选 出需要更新的文件,
     * 剔除无需更新的文件和停用的文件
     */
    private fun handleUpdateItems(
        responseItems: List<UpdateConfigItem>,
        removeItems: List<UpdateConfigItem>
    ) {
        // A copy of every response item. After the subtraction below, it holds only items whose
        // version is null or at most 0.
        val realUpdateConfigList = responseItems.toMutableList()//移除待更新项后,剩下停用或删除的配置项

        if (removeItems.isNotEmpty()) {
            //筛选出需要更新的配置项,并上报停用的配置.
            val isRemoveStopConfigItems =
                realUpdateConfigList.synchronized { realUpdateConfigList ->
                    realUpdateConfigList.removeAll(removeItems)
                }
            // removeAll returns false when nothing was removed. In that case stopped configs are
            // not removed from dirConfig, but the loop below still reports every remaining item.
            if (isRemoveStopConfigItems) {
                dirConfig.removeStoppedConfigs(realUpdateConfigList)
            } else {
                log("删除停用配置项数据 : $realUpdateConfigList 处理异常", "DataSource")
            }
        } else {
            // With no positive-version items, every response item is treated as stopped or
            // deleted.
            dirConfig.removeStoppedConfigs(realUpdateConfigList)
        }
        realUpdateConfigList.forEach { removedConfigItem ->
            val versionStatus = removedConfigItem.version ?: -1
            // Version -2 is reported as unpublished, with the type defaulting to -1. Any other
            // non-positive or null version is reported as removed (-8).
            if (versionStatus == -2) {
                //停用配置项,上报
                reportUnpublishedConfig(
                    removedConfigItem.config_code ?: "",
                    removedConfigItem.type ?: -1
                )
                return@forEach
            }
            //业务方删除掉的配置项,上报
            reportConfigRemoved(removedConfigItem, versionStatus)
        }
    }

    /**
     * Example: versions [3, 0, null, -2] keep only the item with 3.
     */
    private fun filterValidVersions(
        responseItems: List<UpdateConfigItem>
    ) = responseItems.filter { (it.version ?: -1) > 0 }

    /**
     * Error -8, with the version value included in the message.
     */
    private fun reportConfigRemoved(
        removedConfigItem: UpdateConfigItem,
        versionStatus: Int
    ) {
        val errorMsg = "后台已删除停用配置，配置项code [${removedConfigItem.config_code}]，" +
            "配置项Version [$versionStatus]，请检查对应配置项是否正确！！"
        stateListener.onConfigLoadFailed(
            removedConfigItem.type ?: 0,
            removedConfigItem.config_code ?: "",
            -8, IllegalArgumentException(errorMsg)
        )
    }

    /**
     * Only configId is used. The check and the removal run together under lock.
     */
    fun removePendingConfig(configId: String, type: Int, configVersion: Int) {
        synchronized(lock) {
            if (pendingConfigCodes.contains(configId)) {
                pendingConfigCodes.remove(configId)
            }
        }
    }

    /**
     * 检查配置项,和实际请求结果是否能匹配上。
     */
    private fun checkResponseMatches(
        checkItems: List<CheckUpdateConfigItem>,
        response: CheckUpdateConfigResponse
    ): Boolean {
        // Codes returned by the server, with null codes stored as "".
        val serverCheckConfigCodes: MutableList<String> = CopyOnWriteArrayList()
        // A null or empty item list counts as a match, so checkUpdate handles it in its empty-list
        // branch.
        if (!response.item_list.isNullOrEmpty()) {
            response.item_list.forEach { item ->
                serverCheckConfigCodes.add(item.config_code ?: "")
            }
            // Every requested code must appear in the response, while extra server codes are
            // allowed. Example: request [a, b] with response [a] reports -11 for b and returns
            // false.
            checkItems.forEach { item ->
                if (!serverCheckConfigCodes.contains(item.config_code)) {
                    stateListener.onConfigLoadFailed(
                        0, item.config_code ?: "",
                        -11,
                        IllegalStateException(
                            "response config_code:$serverCheckConfigCodes no match request config_code:${item.config_code}, response data:${response.item_list}"
                        )
                    )
                    return false
                }
            }
        }
        return true
    }

    /**
     * Continues after a failure so every item is attempted, and returns false if any download
     * failed.
     */
    private fun downloadConfigs(context: Context, items: List<UpdateConfigItem>): Boolean {
        var success = true
        items.forEach { configItem ->
            val currentConfigVersion = configItem.config_code?.let { code ->
                readConfigVersion(code)
            } ?: -1
            //本地版本与服务端版本一致
            if (currentConfigVersion == configItem.version) {
                // A null code gives a local version of -1, which never equals a server version
                // here because only positive versions arrive.
                reportNoUpdate(configItem)
                return@forEach
            }
            //下载成功,更新缓存的版本
            if (downloadConfigItem(context, configItem))
                // The version is stored only after a successful download, so a failed item still
                // differs from the server and is tried again on the next check.
                dirConfig.updateConfigVersion(configItem)
            else
                success = false
        }
        return success
    }

    /**
     * Locks on the list itself and returns whatever the lambda returns.
     */
    private inline fun <T> MutableList<T>.synchronized(func: (list: MutableList<T>) -> Boolean): Boolean {
        var success: Boolean
        synchronized(this) {
            success = func.invoke(this)
        }
        return success
    }


    /**
     * The string template turns a null value into "null".
     */
    private fun log(obj: Any?, tag: String) {
        logger.log(tag, "$obj")
    }
}
