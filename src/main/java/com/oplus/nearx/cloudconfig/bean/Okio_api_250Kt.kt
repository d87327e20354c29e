/*
 * Wraps Okio's extension calls in named internal functions that turn streams and files into
 * sources and sinks and add buffering and gzip layers. Two of them compress or decompress a whole
 * byte array in memory.
 */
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

internal fun OutputStream.outputStreamToSink(): okio.Sink {
    return this.sink()
}

internal fun File.fileToSink(): okio.Sink {
    return this.sink()
}

internal fun okio.Sink.sinkToBuffer(): BufferedSink {
    return this.buffer()
}

internal fun File.fileToSource(): okio.Source {
    return this.source()
}

internal fun okio.Source.sourceToBuffer(): BufferedSource {
    return this.buffer()
}

internal fun InputStream.inputStreamToSource(): okio.Source {
    return this.source()
}

internal fun ByteString.byteStringSize(): Int {
    return this.size
}

internal fun okio.Source.sourceToGzip(): okio.GzipSource {
    return GzipSource(this)
}

internal fun okio.Sink.sinkToGzip(): GzipSink {
    return GzipSink(this)
}

internal fun ByteArray.gunzip(): ByteArray {
    // Reads the whole decompressed stream into memory; use closes the buffered source and the
    // layers beneath it.
    return GzipSource(ByteArrayInputStream(this).source()).buffer().use { it.readByteArray() }
}

internal fun ByteArray.gzip(): ByteArray {
    val outBytes = ByteArrayOutputStream(this.size)
    try {
        val gzip = outBytes.outputStreamToSink().sinkToGzip().sinkToBuffer()
        try {
            gzip.write(this)
        } finally {
            // The gzip sink must be closed before toByteArray, because closing writes the gzip
            // trailer into outBytes; reading earlier would give truncated output.
            gzip.close()
        }
        return outBytes.toByteArray()
    } finally {
        outBytes.close()
    }
}
