package com.oplus.nearx.track.internal.upload.worker

import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.upload.ITrackUpload
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Runs the timing and hash uploads of one app id on its own thread. A delayed upload of a type
 * and data type replaces the one already waiting, so a burst of events gives one upload.
 */
class Worker(private val appId: Long, private val upload: ITrackUpload) {

    private val executor = Executors.newSingleThreadScheduledExecutor { Thread(it, "track-upload-$appId") }
    private val pending = HashMap<Pair<Int, Int>, ScheduledFuture<*>>()

    private fun schedule(uploadType: Int, dataType: Int, delayMillis: Long) = synchronized(pending) {
        pending.remove(uploadType to dataType)?.cancel(false)
        pending[uploadType to dataType] = executor.schedule({
            synchronized(pending) { pending.remove(uploadType to dataType) }
            upload.flush(uploadType, dataType)
        }, delayMillis.coerceAtLeast(0L), TimeUnit.MILLISECONDS)
    }

    fun sendHashUpload(dataType: Int) = schedule(UploadType.HASH.value, dataType, 0L)

    fun sendHashUploadDelayed(delayMillis: Long, dataType: Int) = schedule(UploadType.HASH.value, dataType, delayMillis)

    fun sendTimingUpload(dataType: Int) = schedule(UploadType.TIMING.value, dataType, 0L)

    fun sendTimingUploadDelayed(delayMillis: Long, dataType: Int) = schedule(UploadType.TIMING.value, dataType, delayMillis)

    fun enqueue(trackBean: TrackBean) {
        executor.execute { upload.uploadWithTrackBean(trackBean) }
    }

    /** Uploads everything stored, after the uploads already queued. */
    fun requestFlush() {
        executor.execute { upload.flushAll() }
    }
}
