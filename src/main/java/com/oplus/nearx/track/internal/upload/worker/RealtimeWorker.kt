package com.oplus.nearx.track.internal.upload.worker

import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.upload.ITrackUpload
import java.util.concurrent.Executors

/** Runs the realtime uploads of one app id on their own thread, apart from the batch uploads. */
class RealtimeWorker(private val appId: Long, private val upload: ITrackUpload) {

    private val executor = Executors.newSingleThreadExecutor { Thread(it, "track-realtime-$appId") }

    fun sendRealtimeUpload(dataType: Int) {
        executor.execute { upload.flush(UploadType.REALTIME.value, dataType) }
    }

    fun enqueue(trackBean: TrackBean) {
        executor.execute { upload.uploadWithTrackBean(trackBean) }
    }
}
