/*
 * Performs the track SDK's HTTP calls. newCall wraps a TrackRequest, and Call.execute opens the
 * connection, writes any body, and reads the answer into a TrackResponse. Exceptions never leave
 * execute: they become code -1.
 */
package com.oplus.nearx.track.internal.upload.net

import com.oplus.nearx.track.internal.upload.net.model.TrackRequest
import com.oplus.nearx.track.internal.upload.net.model.TrackResponse
import com.oplus.nearx.track.internal.utils.getLogger
import java.net.HttpURLConnection
import java.net.URL

/** Sends the track SDK's requests over HttpURLConnection. */
object NetworkManager {

    /**
     * The same 15-second limit applies to both connecting and reading.
     */
    private const val TIMEOUT_MILLIS = 15_000

    class Call(private val appId: Long, private val request: TrackRequest) {
        fun execute(): TrackResponse {
            var connection: HttpURLConnection? = null
            return try {
                // A URL that does not open an HttpURLConnection fails the cast. That failure is
                // caught and returned as code -1.
                connection = (URL(request.url).openConnection() as HttpURLConnection).apply {
                    requestMethod = request.method
                    connectTimeout = TIMEOUT_MILLIS
                    readTimeout = TIMEOUT_MILLIS
                    request.header.forEach { (key, value) -> setRequestProperty(key, value) }
                }
                // Requests without a body send no output stream.
                request.body?.let { body ->
                    connection.doOutput = true
                    connection.outputStream.use { it.write(body) }
                }
                val code = connection.responseCode
                // Codes of 400 and above are read from errorStream, which can be null, leaving
                // body null.
                val stream = if (code < 400) connection.inputStream else connection.errorStream
                val body = stream?.bufferedReader()?.use { it.readText() }
                // The entry with a null key holds the status line, so it is dropped. Repeated
                // headers are joined with commas.
                val header = connection.headerFields.filterKeys { it != null }.mapValues { it.value.joinToString(",") }
                // contentLengthLong is -1 when the server sent no length.
                TrackResponse(code, connection.responseMessage ?: "", header, body, connection.contentLengthLong)
            } catch (e: Exception) {
                getLogger().e("NetworkManager", "appId=[$appId] ${request.method} ${request.url} failed: $e")
                TrackResponse(-1, e.toString(), emptyMap(), null, 0)
            } finally {
                // The connection is disconnected on every path, success or failure.
                connection?.disconnect()
            }
        }
    }

    @JvmStatic
    fun newCall(appId: Long, request: TrackRequest): Call = Call(appId, request)
}
