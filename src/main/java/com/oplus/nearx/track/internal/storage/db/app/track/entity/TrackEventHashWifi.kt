/*
 * A row of the track_event_hash_wifi table. Its upload route, hash upload over Wi-Fi only, is set
 * by the class and not by any column.
 */
package com.oplus.nearx.track.internal.storage.db.app.track.entity

import com.heytap.baselib.database.annotation.DbEntity
import com.heytap.baselib.database.annotation.DbFiled
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType

/** A stored event for hash-batch upload over Wi-Fi only. */
@DbEntity(tableName = "track_event_hash_wifi")
data class TrackEventHashWifi(
    override var _id: Long = 0L,
    @DbFiled override var data: String = "",
    @DbFiled override var eventTime: Long = 0L,
    @DbFiled override var encryptType: Int = 0,
    @DbFiled override var dataType: Int = 0
) : ITrackEvent {
    /**
     * Every row here waits for a Wi-Fi connection.
     */
    override val netType: Int get() = EventNetType.NET_TYPE_WIFI.value
    /**
     * The upload type is HASH for every row.
     */
    override val uploadType: Int get() = UploadType.HASH.value
    /**
     * The value is derived from uploadType rather than stored.
     */
    override val isRealTime: Boolean get() = uploadType == UploadType.REALTIME.value
}
