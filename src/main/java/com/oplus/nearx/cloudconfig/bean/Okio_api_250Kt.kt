@file:JvmName("Okio_api_250Kt")

package com.oplus.nearx.cloudconfig.bean

import okio.BufferedSink
import okio.BufferedSource
import okio.ByteString
import okio.GzipSink
import okio.GzipSource
import okio.Sink
import okio.Source
import okio.buffer
import okio.sink
import okio.source
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream

internal fun outputStreamToSink(outputStream: OutputStream): okio.Sink {
    return outputStream.sink()
}

internal fun fileToSink(file: File): okio.Sink {
    return file.sink()
}

internal fun sinkToBuffer(sink: okio.Sink): BufferedSink {
    return sink.buffer()
}

internal fun fileToSource(file: File): okio.Source {
    return file.source()
}

internal fun sourceToBuffer(source: okio.Source): BufferedSource {
    return source.buffer()
}

internal fun inputStreamToSource(inputStream: InputStream): okio.Source {
    return inputStream.source()
}

internal fun ByteString.byteStringSize(): Int {
    return this.size
}

internal fun sourceToGzip(source: okio.Source): okio.GzipSource {
    return GzipSource(source)
}

internal fun sinkToGzip(source: okio.Sink): GzipSink {
    return GzipSink(source)
}

/**
 * The whole decompressed payload is read into memory at once. Input that is not gzip data throws
 * while reading.
 */
internal fun gunzip(bytes: ByteArray): ByteArray {
    val `in` = GzipSource(ByteArrayInputStream(bytes).source()).buffer()
    val result = `in`.readByteArray()
    `in`.close()
    return result
}

internal fun gzip(bytes: ByteArray): ByteArray {
    // The input size is only an initial capacity, and the buffer grows as needed.
    val outBytes = ByteArrayOutputStream(bytes.size)
    try {
        val gzip = sinkToBuffer(sinkToGzip(outputStreamToSink(outBytes)))
        try {
            gzip.write(bytes)
        } finally {
            // Closing the gzip sink flushes it and writes the gzip trailer, so the bytes are taken
            // only after close.
            gzip.close()
        }
        return outBytes.toByteArray()
    } finally {
        outBytes.close()
    }
}
