/*
 * Wraps a request body so its bytes pass through a forwarding sink that can pace uploads and count
 * them. Content type and length come straight from the wrapped body.
 */
package com.heytap.okhttp.extension.speed

import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import okio.Sink

/**
 * RequestBody class allow to limit the upload speed.
 */
internal class SpeedLimitRequestBody(
    private val requestBody: RequestBody,
    private val speedDetector: SpeedDetector,
    private val speedManager: SpeedManager
) : RequestBody() {

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    @Throws(IOException::class)
    override fun contentLength(): Long {
        return requestBody.contentLength()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        // The buffer layered over the pacing sink means writes reach it in buffered chunks rather
        // than one call per small write.
        val sink = sink(sink).buffer()
        requestBody.writeTo(sink)
        // Without this flush, bytes still held in the wrapper's buffer would never reach the outer
        // sink.
        sink.flush()
    }

    private fun sink(b: Sink): Sink {
        return object : ForwardingSink(b) {
            @Throws(IOException::class)
            override fun write(source: Buffer, byteCount: Long) {
                // With no upload limit, bytes pass straight through. Otherwise the code waits on
                // the shared upload deadline, writes, and then pushes the deadline forward by the
                // time byteCount needs, using the detector's max download speed as the target.
                if (!speedManager.hasUpLimit()) {
                    super.write(source, byteCount)
                } else {
                    speedManager.waitForUpSlot()
                    super.write(source, byteCount)
                    speedManager.throttleUp(speedDetector.getMaxDownSpeed(), byteCount)
                }
                // Bytes are counted only while a listener exists.
                if (speedDetector.hasListener()) {
                    speedDetector.addUpBytes(byteCount)
                }

            }
        }
    }

}
