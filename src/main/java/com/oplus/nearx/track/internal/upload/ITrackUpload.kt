/*
 * Declares the upload operations a track uploader offers: queueing single beans, sending one bean
 * directly, flushing by type or all, and stopping.
 */
package com.oplus.nearx.track.internal.upload

import com.oplus.nearx.track.internal.record.TrackBean

interface ITrackUpload {

    fun uploadTrackBean(trackBean: TrackBean)

    fun uploadWithTrackBean(trackBean: TrackBean)

    fun flush(uploadType: Int, dataType: Int)

    fun flushAll()

    fun flushChecked(count: Int, uploadType: Int, dataType: Int)

    fun stop()

}
