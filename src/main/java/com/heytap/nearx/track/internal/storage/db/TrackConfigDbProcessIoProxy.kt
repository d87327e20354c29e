/*
 * Sends config storage calls to a ContentProvider at TrackProviderKey.configProviderUri instead of
 * a local database. Each call registers its callback with CallbackInvokeManager, stores the
 * returned id under "callbackID", and sends the values through ContentResolver.update to a URI
 * ending in "/id/method". Replies arrive as change notifications on child URIs. The observer reads
 * the callback id, result type and Base64 payload from the path, takes the matching callback and
 * runs it on the QueueTask. moduleIdSet keeps the last id set received.
 */
package com.heytap.nearx.track.internal.storage.db

import android.content.ContentResolver
import android.content.ContentValues
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.util.Log
import com.heytap.nearx.track.internal.common.content.GlobalConfigHelper
import com.heytap.nearx.track.internal.common.queuetask.QueueTask
import com.heytap.nearx.track.internal.extension.trackLog
import com.heytap.nearx.track.internal.storage.data.ModuleConfig
import com.heytap.nearx.track.internal.storage.data.ModuleIdData
import com.heytap.nearx.track.internal.storage.db.dao.ITrackConfigDbIo
import com.heytap.nearx.track.internal.utils.Base64Util
import com.heytap.nearx.track.internal.utils.DataTransformUtil
import com.heytap.nearx.track.internal.utils.ProcessUtil

class TrackConfigDbProcessIoProxy : ITrackConfigDbIo {
    private val taskQueue = QueueTask()
    /**
     * Keeps the pending callbacks keyed by the ids sent along with each request.
     */
    private val callbackInvokeManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CallbackInvokeManager() }
    /**
     * Written by queued tasks and by insertOrUpdateModuleIdData, but no query in this class reads
     * it.
     */
    private var moduleIdSet: HashSet<Long>? = null

    private val resolver: ContentResolver = GlobalConfigHelper.getContext().contentResolver

    /**
     * The Handler on the main looper makes onChange run on the main thread, and the work is then
     * moved onto taskQueue.
     */
    private val contentObserver = object : ContentObserver(Handler(GlobalConfigHelper.getContext().mainLooper)) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            ("TrackDataDbIO  onChange  isMainProcess :" + ProcessUtil.isMainProcess() + " and uri is " + uri + " ")
                .trackLog("ProcessData")
            uri?.apply {
                // path segments: [2] callback id, [3] result type, [4] Base64 encoded result
                val pathSegments = uri.pathSegments
                // The callback id is parsed before queuing, so a non-numeric segment throws here,
                // inside onChange.
                val callbackId = Integer.parseInt(pathSegments[2])
                taskQueue.add(object : QueueTask.TaskRunnable() {
                    override fun run() {
                        val data = Base64Util.decode(pathSegments[4])
                        when (pathSegments[3]) {
                            "ModuleConfig" -> {
                                // The payload "unknown" means no config was found and becomes
                                // null.
                                val t: ModuleConfig? = if ("unknown" == data) null else DataTransformUtil.toBean(data)
                                val function = getCallbackManager().takeOneArgCallback<ModuleConfig>(callbackId)
                                // The callback is invoked in a later queued task, after the
                                // current task has finished.
                                taskQueue.add(object : QueueTask.TaskRunnable() {

                                    override fun run() {
                                        function.let {
                                            it?.invoke(t)
                                            finish()
                                        }
                                    }
                                })
                                // finish() and return skip the no-argument callback lookup below,
                                // so each id is taken only once.
                                finish()
                                return
                            }
                            "Set" -> {
                                val tList: HashSet<Long>? = DataTransformUtil.toModuleIdSet(data)
                                // The received set replaces the cached one, and the same object is
                                // also passed to the callback.
                                moduleIdSet = tList
                                val function = getCallbackManager().takeOneArgCallback<Set<Long>>(callbackId)
                                taskQueue.add(object : QueueTask.TaskRunnable() {

                                    override fun run() {
                                        function.let {
                                            it?.invoke(tList)
                                            finish()
                                        }
                                    }
                                })
                                finish()
                                return
                            }
                            else -> {
                            }
                        }
                        // Any other result type, such as a reply to an insert, resolves a callback
                        // that takes no arguments.
                        val rFunction = getCallbackManager().takeCallback(callbackId)
                        rFunction?.invoke()
                        finish()
                    }
                })
            }
        }
    }

    /**
     * notifyForDescendants is true, so replies sent on longer URIs under the base URI also reach
     * the observer.
     */
    init {
        resolver.registerContentObserver(
            Uri.parse(TrackProviderKey.configProviderUri), true, contentObserver
        )
    }

    override fun insertOrUpdateModuleConfig(config: ModuleConfig, function: (() -> Unit)?) {
        val value = DataTransformUtil.toContentValues(config)

        value.put("callbackID", getCallbackManager().registerCallback(function))

        invokeConfigProvider(
            config.moduleId.toString(), "insertOrUpdateModuleConfig", value
        )
    }

    override fun queryModuleConfig(moduleId: Long, function: ((ModuleConfig?) -> Unit)?) {
        val value = ContentValues()
        value.put("callbackID", getCallbackManager().registerOneArgCallback(function))
        invokeConfigProvider(moduleId.toString(), "queryModuleConfig", value)
    }

    override fun insertOrUpdateModuleIdData(idData: ModuleIdData, function: (() -> Unit)?) {
        // Adds the id only when a set has already been received, and does not wait for the
        // provider's reply.
        moduleIdSet?.add(idData.moduleId)
        val value = DataTransformUtil.toContentValues(idData)
        value.put("callbackID", getCallbackManager().registerCallback(function))
        invokeConfigProvider(idData.moduleId.toString(), "insertOrUpdateModuleIdData", value)
    }

    override fun queryModuleIds(callBack: (Set<Long>?) -> Unit) {
        val value = ContentValues()
        value.put("callbackID", getCallbackManager().registerOneArgCallback(callBack))
        // The literal "moduleId" fills the id segment, because this request has no single module
        // id.
        invokeConfigProvider("moduleId", "queryModuleIds", value)
    }

    /**
     * 以 update 的方式把操作发送给配置 Provider
     */
    private fun invokeConfigProvider(id: String, method: String, value: ContentValues) {
        // For example, module 42 with insertOrUpdateModuleConfig gives base URI +
        // "/42/insertOrUpdateModuleConfig".
        val uriPath = TrackProviderKey.configProviderUri + "/" + id + "/" + method
        try {
            val uri = Uri.parse(uriPath)
            // Selection is null because all the arguments travel in the path and the
            // ContentValues.
            resolver.update(uri, value, null, null)
        } catch (e: Exception) {
            ("invokeConfigProvider " + uriPath + "  and  exception is " + Log.getStackTraceString(e))
                .trackLog("ProcessData")
        }
    }

    private fun getCallbackManager(): CallbackInvokeManager {
        return callbackInvokeManager
    }
}
