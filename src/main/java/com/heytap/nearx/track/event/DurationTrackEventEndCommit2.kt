/*
 * When invoked, records a TrackBean carrying the event's type and id, an NTP-supplied time and the
 * JSON text held in the ref.
 */
package com.heytap.nearx.track.event

import com.heytap.nearx.track.TrackContext
import com.heytap.nearx.track.internal.common.ntp.NtpHelper
import com.heytap.nearx.track.internal.record.TrackBean
import com.heytap.nearx.track.internal.record.TrackRecordManager
import kotlin.jvm.internal.Ref

private class DurationTrackEventEndCommit2(
    private val event: DurationTrackEvent<*>,
    private val context: TrackContext,
    private val jsonDataString: Ref.ObjectRef<String>
) : () -> Unit {

    override fun invoke() {
        NtpHelper.requestNtpTime {
            TrackRecordManager.recordTrack(
                context,
                TrackBean(event.eventType, event.eventId, it, jsonDataString.element)
            )
        }

    }

}
