package com.oplus.nearx.track.internal.record

import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType
import org.json.JSONObject

/**
 * One recorded event before it is stored: its group and id, its JSON attributes and the rules
 * (upload, data and network type) that decide where and how it is uploaded.
 */
data class TrackBean(
    var event_group: String = "",
    var event_id: String = "",
    var event_time: Long = System.currentTimeMillis(),
    var event_info: String = "{}",
    var head_switch: Int = 1,
    var track_type: Int = 0,
    var upload_type: Int = UploadType.TIMING.value,
    var data_type: Int = DataType.BIZ.value,
    var event_net_type: EventNetType = EventNetType.NET_TYPE_ALL_NET
) {
    companion object {
        @JvmStatic
        fun serialize(bean: TrackBean): JSONObject = JSONObject()
            .put("event_group", bean.event_group)
            .put("event_id", bean.event_id)
            .put("event_time", bean.event_time)
            .put("event_info", bean.event_info)
            .put("head_switch", bean.head_switch)
            .put("track_type", bean.track_type)
            .put("upload_type", bean.upload_type)
            .put("data_type", bean.data_type)
            .put("event_net_type", bean.event_net_type.value)
    }
}
