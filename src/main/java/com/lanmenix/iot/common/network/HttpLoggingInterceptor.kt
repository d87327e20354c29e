/*
 * Logs HTTP traffic for debugging, but only while LogUtil.isDebugLog is set. Requests are logged
 * before they go out, and responses after they come back, and only when NetworkHelper classifies
 * them as JSON. Each logged entry goes through LogUtil.debugAndSave into LogPath.serverDir. A
 * logged response has its body read into a string, so the response is rebuilt with a new body that
 * later readers can still consume.
 */
package com.lanmenix.iot.common.network

import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import okio.Buffer

class HttpLoggingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        // With debug logging off, the request passes straight through with no logging and no
        // exception wrapping.
        if (!LogUtil.isDebugLog) return chain.proceed(chain.request())

        val isJsonRequest = NetworkHelper.isJsonRequest(chain.request())

        if (isJsonRequest)
            logRequest(chain.request())

        val response = try {
            chain.proceed(chain.request())
        } catch (e: IOException) {
            // Rethrows network failures with the request URL added to the message, and keeps the
            // original exception as the cause.
            throw IOException("${e.message} IOException_url=${chain.request().url}", e)
        }

        // A response is logged only when it has a body that is judged JSON; a null from
        // logResponse falls back to the original response.
        return if (response.body?.let { NetworkHelper.isJsonResponse(it) } == true) logResponse(response) ?: response else response
    }


    private fun logRequest(request: Request) {
        val sb = StringBuffer()

        sb.append("[--> ${request.method} ${request.url}]").append('\n')

        sb.append("[Content-Type: ${request.body?.contentType()}]").append('\n')
        sb.append("[Content-Length: ${request.body?.contentLength()}]").append('\n')

        request.headers.forEach { header ->
            sb.append("[${header.first}:  ${header.second}]").append('\n')
        }

        // Any failure while writing the body into the buffer is swallowed, so logging never stops
        // the request from proceeding.
        try {
            val copy = request.newBuilder().build()
            val buffer = Buffer()
            copy.body?.writeTo(buffer)
            sb.append("[Content body : ${buffer.readUtf8()} --- ${copy.url}").append('\n')
        } catch (e: Exception) {
            // ignore
        }

        sb.append("[--> END ${request.method}]").append('\n')
        LogUtil.debugAndSave(sb.toString(), LogPath.serverDir)
        sb.setLength(0)
    }

    private fun logResponse(response: Response): Response? {
        val sb = StringBuffer()

        sb.append("[<-- ${response.code} ${response.message} ${response.request.url}]").append('\n')

        response.headers.forEach { header ->
            sb.append("[${header.first}:  ${header.second}]").append('\n')
        }

        // string() consumes the one-shot body, which is why a replacement body is built from
        // bodyString below.
        val bodyString = response.body?.string()

        sb.append("[${bodyString}]").append('\n')
        sb.append("[<-- END HTTP]").append('\n')
        LogUtil.debugAndSave(sb.toString(), LogPath.serverDir)
        sb.setLength(0)
        if (bodyString == null) {
            return null
        }
        // The body has been consumed, so pass on a fresh copy
        return response.newBuilder().body(bodyString.toResponseBody(response.body?.contentType())).build()
    }

}
