/*
 * Answers cross-process requests that arrive through ContentProvider.call. The method name picks a
 * DAO action or an upload action, and the Bundle extras carry its arguments. Events cross in both
 * directions as JSON strings that TrackEventUtils converts. The regular query, insert, update and
 * delete entry points do nothing.
 */
package com.oplus.nearx.track.internal.storage.db.app.track.dao

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.utils.TrackEventUtils
import org.json.JSONObject

/**
 * The uploading process's side of [TrackEventDaoProviderImpl] and of the forwarding calls of
 * TrackUploadManager (authority `<package>.Track.TrackEventProvider`): each call names its appId,
 * runs on that app id's local event database and upload manager, and answers in a Bundle.
 */
class TrackEventProvider : ContentProvider() {

    override fun onCreate(): Boolean = true

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // Without extras every method answers null. A Bundle that lacks "appId" reads as 0, and
        // that id is used as given.
        val appId = extras?.getLong("appId") ?: return null
        val api = TrackApi.getInstance(appId)
        val dao = api.trackEventDao
        return when (method) {
            "insertEvent" -> count(dao.insert(events(extras)))
            "removeEvent" -> count(dao.remove(events(extras)))
            "queryEvent" -> Bundle().apply {
                // Missing startIndex, limit or dataType keys read as 0. A null result from the DAO
                // becomes an empty list.
                val list = dao.queryEvents(extras.getLong("startIndex"), extras.getInt("limit"),
                    extras.getInt("dataType"), eventClass(extras)) ?: emptyList()
                // Each event is turned into JSON text so the list can travel as a string array
                // under "queryData".
                putStringArrayList("queryData", ArrayList(list.map { TrackEventUtils.eventToJson(it).toString() }))
            }
            "queryEventCount" -> count(dao.queryCount(extras.getInt("dataType"), eventClass(extras)))
            "flushCheck" -> {
                api.uploadManager.flushChecked(extras.getInt("num"), extras.getInt("uploadType"), extras.getInt("dataType"))
                // The flush methods return null, so the caller cannot tell whether anything was
                // uploaded.
                null
            }
            "flush" -> {
                api.uploadManager.flushAll()
                null
            }
            "flushWithTrackBean" -> {
                // If "trackBean" is absent, nothing is uploaded.
                extras.getString("trackBean")?.let { api.uploadManager.uploadTrackBean(trackBean(JSONObject(it))) }
                null
            }
            else -> null
        }
    }

    /**
     * Each count-returning method replies in this shape, with the number under "count".
     */
    private fun count(count: Int) = Bundle().apply { putInt("count", count) }

    /**
     * An absent list counts as empty. Entries that jsonToEvent returns null for are dropped, so
     * the count can be lower than the number sent.
     */
    private fun events(extras: Bundle) =
        extras.getStringArrayList("eventList").orEmpty().mapNotNull { TrackEventUtils.jsonToEvent(it) }

    /**
     * The table class is chosen from the net type and upload type pair that the entity classes
     * report.
     */
    private fun eventClass(extras: Bundle) =
        TrackEventUtils.getEventClass(extras.getInt("eventNetType"), extras.getInt("uploadType"))

    /** Reads the JSON that TrackBean.serialize writes. */
    private fun trackBean(json: JSONObject) = TrackBean(
        json.optString("event_group"), json.optString("event_id"), json.optLong("event_time"),
        json.optString("event_info", "{}"), json.optInt("head_switch"), json.optInt("track_type"),
        json.optInt("upload_type"), json.optInt("data_type"),
        EventNetType.values().firstOrNull { it.value == json.optInt("event_net_type") } ?: EventNetType.NET_TYPE_ALL_NET
    )

    /**
     * The provider works only through call. This and the following overrides return empty answers.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
