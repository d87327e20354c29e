/*
 * Bridges track configuration across processes. A caller invokes update with a uri whose path
 * gives a module id and an operation name, plus ContentValues carrying a callbackID. Database
 * operations run through a lazily obtained TrackConfigDbMainIo, and each completion callback
 * replies through notifyChange. The bindTrackContext operation instead initializes
 * NearxTrackHelper from the values. query, insert, delete and getType do nothing.
 */
package com.heytap.nearx.track.internal.storage.db

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.heytap.nearx.track.NearxTrackHelper
import com.heytap.nearx.track.internal.common.content.GlobalConfigHelper
import com.heytap.nearx.track.internal.extension.logTrack
import com.heytap.nearx.track.internal.storage.TrackDbManager
import com.heytap.nearx.track.internal.utils.Base64Util
import com.heytap.nearx.track.internal.utils.DataTransformUtil

class ConfigProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        "ConfigProvider  update   Uri is $uri and value is $values ".logTrack("ProcessData")
        // Path segment 0 is the module id and segment 1 is the operation, e.g.
        // /12/queryModuleConfig gives moduleID "12". A uri with fewer than two segments makes this
        // indexing throw.
        val moduleID = uri.pathSegments[0]
        val config = uri.pathSegments[1]
        // Every operation reads the values, so null skips all of them.
        if (values == null) {
            return 0
        }
        values.also {
            when (config) {
                "queryModuleIds" -> {
                    // Each database operation first ensures the helper has an application before
                    // mainIo is touched.
                    ensureInitialized()
                    handleQueryModuleIds(moduleID, it)
                }
                "queryModuleConfig" -> {
                    ensureInitialized()
                    handleQueryModuleConfig(moduleID, it)
                }
                "insertOrUpdateModuleConfig" -> {
                    ensureInitialized()
                    handleInsertOrUpdateModuleConfig(moduleID, it)
                }
                "insertOrUpdateModuleIdData" -> {
                    ensureInitialized()
                    handleInsertOrUpdateModuleIdData(moduleID, it)
                }
                "bindTrackContext" -> {
                    // Double-checked: the early return skips the lock once initialized, and the
                    // re-check under the lock stops two concurrent calls from both running init.
                    if (NearxTrackHelper.initialized) {
                        return 0
                    }
                    synchronized(NearxTrackHelper) {
                        if (!NearxTrackHelper.initialized) {
                            context?.applicationContext?.apply {
                                // This assumes the application context is an Application; the init
                                // config is rebuilt from the passed values.
                                NearxTrackHelper.init(this as Application, DataTransformUtil.contentValuesToInitConfig(it))
                            }
                        }
                    }
                }
            }
        }

        // Every path returns 0; results reach the caller only through notifyChange.
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    /**
     * lazy defers fetching the TrackDbManager instance until the first database operation.
     */
    private val mainIo: TrackConfigDbMainIo by lazy {
        TrackDbManager.getInstance().getTrackConfigDbMainIo()
    }

    private fun ensureInitialized() {
        if (!NearxTrackHelper.initialized && context != null) {
            NearxTrackHelper.setApplication(context as Application)
        }
    }

    private fun handleInsertOrUpdateModuleConfig(moduleID: String, value: ContentValues) {
        val insertOrUpdateModuleConfig = DataTransformUtil.contentValuesToModuleConfig(value)
        mainIo.insertOrUpdateModuleConfig(insertOrUpdateModuleConfig) {
            notifyChange(moduleID, value, null, null, "insertOrUpdateModuleConfig")
        }
    } 

    private fun handleInsertOrUpdateModuleIdData(moduleID: String, value: ContentValues) {
        val insertOrUpdateModuleIdData = DataTransformUtil.contentValuesToModuleIdData(value)
        mainIo.insertOrUpdateModuleIdData(
            insertOrUpdateModuleIdData
        ) {
            notifyChange(moduleID, value, null, null, "insertOrUpdateModuleIdData")
        }
    }

    private fun handleQueryModuleIds(moduleID: String, value: ContentValues) {
        mainIo.queryModuleIds {
            notifyChange(moduleID, value, "Set", it, "queryModuleIds")
        }
    }

    private fun handleQueryModuleConfig(moduleID: String, value: ContentValues) {
        // moduleID must be numeric here, or toLong throws NumberFormatException.
        mainIo.queryModuleConfig(moduleID.toLong()) {
            notifyChange(moduleID, value, "ModuleConfig", it, "queryModuleConfig")
        }
    }

    // Sends the result back to the calling process as a change notification on the provider uri.
    private fun notifyChange(
        moduleID: String,
        values: ContentValues,
        type: String?,
        data: Any?,
        function: String
    ) {
        // Only the two queries pass a type. The insert operations pass null, so their payload is
        // the text unknown, as is a null or unconvertible config.
        val json = when (type) {
            "ModuleConfig" -> {
                data?.let {
                    DataTransformUtil.objectToJson(data) ?: "unknown"
                } ?: "unknown"
            }
            "Set" -> {
                data.toString()
            }
            else -> "unknown"
        }
        // The uri shape is <config uri>/<moduleID>/<function>/<callbackID>/<type>/<Base64 json>.
        // For example, insertOrUpdateModuleConfig with moduleID 12 and callbackID 7 ends in
        // /12/insertOrUpdateModuleConfig/7/unknown/ followed by the encoded text unknown. If
        // contentResolver is null, nothing is sent.
        GlobalConfigHelper.context.contentResolver?.let {
            it.notifyChange(
                Uri.parse(
                    "${TrackProviderKey.getConfigProviderUri()}/" +
                            "$moduleID/" +
                            function +
                            "/${values.getAsString("callbackID")}/" +
                            "${type ?: "unknown"}/" +
                            Base64Util.encode(json)
                ), null
            )
        }
    }
}
