/*
 * Builds a single event whose fields gather in a JSONObject. Committing records it once as a
 * TrackBean stamped with NTP time, without the per-key counting of AccumulateTrackEvent.
 */
package com.heytap.nearx.track.event

import com.heytap.nearx.track.TrackContext
import com.heytap.nearx.track.event.dao.ITrack
import com.heytap.nearx.track.internal.common.ntp.NtpHelper
import com.heytap.nearx.track.internal.extension.runTask
import com.heytap.nearx.track.internal.extension.toJsonString
import com.heytap.nearx.track.internal.record.TrackBean
import com.heytap.nearx.track.internal.record.TrackRecordManager
import com.heytap.nearx.track.internal.utils.TrackParseUtil
import com.heytap.nearx.visulization_assist.TrackSerializable
import org.json.JSONObject

open class TrackEvent<T : ITrack>(private val eventType: String, private val eventId: String) :
    ITrack {
    private val data: JSONObject = JSONObject()

    override fun addTarget(target: TrackSerializable): T {
        TrackParseUtil.putTrackFields(target, data)
        return this as T
    }

    override fun add(key: String, value: Any?): T {
        // Null values are skipped, so the key stays absent instead of being stored.
        value?.let {
            data.put(key, it)
        }
        return this as T
    }

    override fun commit(context: TrackContext) {
        runTask {
            NtpHelper.requestNtpTime {
                TrackRecordManager.recordTrack(
                    context,
                    TrackBean(eventType, eventId, it, data.toJsonString())
                )
            }
        }
    }

}
