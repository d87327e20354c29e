/*
 * Maps one event row of the track_realtime table: each DbFiled property is a stored column, and
 * the class implements ITrackMetaBean so it can be handled wherever that interface is expected.
 */
package com.heytap.nearx.track.internal.storage.data

import com.heytap.baselib.database.annotation.DbEntity
import com.heytap.baselib.database.annotation.DbFiled

@DbEntity(tableName = "track_realtime")
data class TrackRealTimeBean(
    override var _id: Long = 0L,
    @DbFiled override var eventType: String = "",
    @DbFiled override var eventId: String = "",
    @DbFiled override var eventTime: Long = 0L,
    @DbFiled override var eventCount: Long = 0L,
    @DbFiled override var appVersion: String = "",
    @DbFiled override var access: String = "",
    @DbFiled override var sequenceId: String = "",
    @DbFiled override var uploadTryCount: Long = 0L,
    @DbFiled override var sessionId: String = "",
    @DbFiled override var eventInfo: String = "",
    @DbFiled override var eventExtField: String = ""
) : ITrackMetaBean
