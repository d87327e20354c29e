/*
 * Carries out the same event DAO operations by forwarding each one to a content provider through
 * ContentResolver.call, so the events live in whichever process owns that provider. Each call
 * sends the appId and its arguments in a Bundle. Events travel as JSON strings built by
 * TrackEventUtils, and an event class is sent as net type and upload type codes rather than as a
 * Class. Every method catches any Throwable, logs it and returns 0 or null, so a failure looks the
 * same to the caller as an empty result.
 */
package com.oplus.nearx.track.internal.storage.db.app.track.dao

import android.content.Context
import android.os.Bundle
import com.oplus.nearx.track.internal.storage.db.app.track.entity.ITrackEvent
import com.oplus.nearx.track.internal.storage.db.interfaces.TrackEventContract
import com.oplus.nearx.track.internal.utils.TrackEventUtils
import com.oplus.nearx.track.internal.utils.getLogger

internal class TrackEventDaoProviderImpl(private val appId: Long, private val context: Context) : TrackEventDao {

    override fun insert(data: List<ITrackEvent>): Int {
        try {
            val jsonList = arrayListOf<String>()
            data.forEach {
                // Each event is serialised whole, so the provider side has to rebuild it from
                // JSON. remove also sends full events, not only their ids.
                jsonList.add(TrackEventUtils.eventToJson(it).toString())
            }
            val result = context.contentResolver.call(
                TrackEventContract.uri,
                "insertEvent", null,
                Bundle().apply {
                    putLong("appId", appId)
                    putStringArrayList("eventList", jsonList)
                }
            )
            // A null reply Bundle counts as 0 inserted. Otherwise the result is the int the
            // provider put under "count", and Bundle.getInt gives 0 when that key is absent.
            return result?.getInt("count") ?: 0
        } catch (throwable: Throwable) {
            getLogger().i("TrackEventDaoProviderImpl", "insertEvent: error=$throwable")
            return 0
        }
    }


    override fun remove(data: List<ITrackEvent>): Int {
        try {
            val jsonList = arrayListOf<String>()
            data.forEach {
                jsonList.add(TrackEventUtils.eventToJson(it).toString())
            }
            val result = context.contentResolver.call(
                TrackEventContract.uri,
                "removeEvent", null,
                Bundle().apply {
                    putLong("appId", appId)
                    putStringArrayList("eventList", jsonList)
                }
            )
            return result?.getInt("count") ?: 0
        } catch (throwable: Throwable) {
            getLogger().i("TrackEventDaoProviderImpl", "removeEvent: error=$throwable")
            return 0
        }
    }

    override fun queryEvents(startIndex: Long, limit: Int, dataType: Int, clazz: Class<out ITrackEvent>): List<ITrackEvent>? {
        try {
            val result = context.contentResolver.call(
                TrackEventContract.uri,
                "queryEvent", null,
                Bundle().apply {
                    putLong("appId", appId)
                    putLong("startIndex", startIndex)
                    putInt("limit", limit)
                    putInt("dataType", dataType)
                    // The Class itself is not sent; it is reduced to its net type and upload type
                    // codes.
                    putInt("eventNetType", TrackEventUtils.getNetType(clazz))
                    putInt("uploadType", TrackEventUtils.getUploadType(clazz))
                }
            )
            if (result != null) {
                val list = result.getStringArrayList("queryData")
                // An empty or missing list returns null rather than an empty list. Strings that
                // jsonToEvent cannot turn into an event are skipped, so the result can be shorter
                // than the reply.
                if (list != null && list.isNotEmpty()) {
                    val eventList = arrayListOf<ITrackEvent>()
                    list.forEach {
                        TrackEventUtils
                            .jsonToEvent(it)
                            ?.apply {
                                eventList.add(this)
                            }
                    }
                    return eventList
                }
                return null
            }
            return null
        } catch (throwable: Throwable) {
            getLogger().i("TrackEventDaoProviderImpl", "queryEvent: error=$throwable")
            return null
        }
    }

    override fun queryCount(dataType: Int, clazz: Class<out ITrackEvent>): Int {
        try {
            val result = context.contentResolver.call(
                TrackEventContract.uri,
                "queryEventCount", null,
                Bundle().apply {
                    putLong("appId", appId)
                    putInt("dataType", dataType)
                    putInt("eventNetType", TrackEventUtils.getNetType(clazz))
                    putInt("uploadType", TrackEventUtils.getUploadType(clazz))
                }
            )
            // A missing reply gives 0, the same value as no matching events.
            return result?.getInt("count") ?: 0
        } catch (throwable: Throwable) {
            getLogger().i("TrackEventDaoProviderImpl", "queryEventCount: error=$throwable")
            return 0
        }
    }

    companion object
}
