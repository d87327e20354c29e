/*
 * Wraps a response body so reads pass through a forwarding source that can pace downloads and
 * count them. The content length goes through longOrDefault.
 */
package com.heytap.okhttp.extension.speed

import com.heytap.common.util.longOrDefault
import java.io.IOException
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import okio.Source

internal class SpeedLimitResponseBody(
    private val responseBody: ResponseBody,
    private val speedDetector: SpeedDetector,
    private val speedManager: SpeedManager
) : ResponseBody() {

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun contentLength(): Long {
        return responseBody.contentLength().longOrDefault()
    }

    private var bufferedSource: BufferedSource? = null

    /**
     * The buffered wrapper is built on the first call and reused afterwards, so every read shares
     * one buffer.
     */
    override fun source(): BufferedSource {
        bufferedSource ?: run {
            bufferedSource = source(responseBody.source()).buffer()
        }
        return bufferedSource!!
    }

    private fun source(b: Source): Source {
        return object : ForwardingSource(b) {

            @Throws(IOException::class)
            override fun read(sink: Buffer, byteCount: Long): Long {
                val read: Long
                if (!speedManager.hasDownLimit()) {
                    read = super.read(sink, byteCount)
                } else {
                    speedManager.waitForDownSlot()
                    // 限速时每次固定读取 8192 字节
                    read = super.read(sink, 8192L)
                    // A result of -1 marks end of stream, so it is neither throttled nor counted.
                    if (read != -1L) {
                        speedManager.throttleDown(speedDetector.getMaxUpSpeed(), read)
                    }
                }
                if (read != -1L && speedDetector.hasListener()) {
                    speedDetector.addDownBytes(read)
                }
                return read
            }
        }
    }
}
