/*
 * Loads each batch of one table through the DAO, posts it as a JSON array to the upload domain,
 * and deletes the batch only after an HTTP 200. The DAO must return rows ordered so that the last
 * row holds the highest _id, because the next query starts after it.
 */
package com.oplus.nearx.track.internal.upload

import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.remoteconfig.IRemoteConfig
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDao
import com.oplus.nearx.track.internal.upload.net.NetworkManager
import com.oplus.nearx.track.internal.upload.net.model.TrackRequest
import com.oplus.nearx.track.internal.utils.TrackEventUtils
import com.oplus.nearx.track.internal.utils.getLogger
import org.json.JSONArray
import org.json.JSONObject

/**
 * Uploads the stored events of one table (upload type and network type) and one data type, in
 * batches of [BATCH_COUNT], oldest first. A batch the server accepts (HTTP 200) is deleted; the
 * first failure stops the task and leaves the rest stored for the next flush.
 */
internal class TrackUploadTask(
    private val appId: Long,
    private val uploadType: Int,
    private val dataType: Int,
    private val netType: EventNetType,
    private val trackEventDao: TrackEventDao,
    private val remoteConfigManager: IRemoteConfig
) {

    fun execute() {
        // The domain from remote config comes first. The global config is used only when that one
        // is empty.
        val domain = TrackUploadHelper.resolveRemoteConfig(dataType, remoteConfigManager)
            .ifEmpty { TrackUploadHelper.getGlobalConfig(dataType) }
        // With no domain, the task returns before any query, so nothing is read or deleted.
        if (domain.isEmpty()) {
            getLogger().w(TAG, "appId=[$appId] dataType=[$dataType] no upload domain, events stay stored")
            return
        }
        val clazz = TrackEventUtils.getEventClass(netType.value, uploadType)
        var startIndex = 0L
        while (true) {
            // Reads at most BATCH_COUNT rows from the table chosen by net type and upload type.
            val events = trackEventDao.queryEvents(startIndex, BATCH_COUNT, dataType, clazz)
            // A null or empty result ends the loop normally once the table is drained.
            if (events.isNullOrEmpty()) return
            val body = JSONArray()
            // Each row's data is one JSON object, and the request body is an array of them.
            events.forEach { body.put(JSONObject(it.data)) }
            val response = NetworkManager.newCall(appId, TrackRequest.Builder()
                .setMethod("POST")
                .addHeader("Content-Type", "application/json")
                .addHeader("appId", appId.toString())
                .setBody(body.toString().toByteArray())
                .build(domain)).execute()
            // Any code other than 200 stops the whole task, including -1, which NetworkManager
            // gives when no answer came. The current batch stays stored.
            if (response.code != 200) {
                getLogger().w(TAG, "appId=[$appId] upload of ${events.size} events failed: ${response.code} ${response.message}")
                return
            }
            // Rows are deleted only after the server has accepted them.
            trackEventDao.remove(events)
            getLogger().d(TAG, "appId=[$appId] uploaded ${events.size} events of ${clazz.simpleName}")
            // For example, a batch ending at _id 412 makes the next query start at 413.
            startIndex = events.last()._id + 1
        }
    }

    companion object {
        private const val TAG = "TrackUploadTask"
        const val BATCH_COUNT = 100
    }
}
