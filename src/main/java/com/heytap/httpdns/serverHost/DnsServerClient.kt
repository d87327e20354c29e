package com.heytap.httpdns.serverHost

import com.heytap.common.Logger
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.env.EnvironmentVariant
import com.heytap.trace.IAppTrace
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/** Sends DNS server requests: GET host + path with the request's query and headers. */
class DnsServerClient(
    private val env: EnvironmentVariant,
    private val logger: Logger,
    private val appTrace: IAppTrace?,
    private val hostGet: DnsServerHostGet,
    private val deviceResource: DeviceResource
) {
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()

    /** The parsed result of the first answer that passes the request's checks, else null. */
    fun <T> execute(request: DnsServerRequest<T>): T? {
        val hosts = hostGet.hosts().let { if (request.tryEveryHost) it else it.take(1) }
        for (host in hosts) {
            val response = send(host, request)
            if (request.isAccepted(response)) {
                return request.parse(response)
            }
        }
        return null
    }

    private fun send(host: String, request: DnsServerRequest<*>): ServerHostResponse? {
        val url = (host + request.path()).toHttpUrlOrNull()?.newBuilder()?.apply {
            request.query.forEach { (key, value) -> addQueryParameter(key, value) }
        }?.build() ?: return null
        val builder = Request.Builder().url(url)
        request.headers.forEach { (key, value) -> builder.header(key, value) }
        deviceResource.tapGslbKey?.takeIf { it.isNotEmpty() }?.let { builder.header("TAP-GSLB-KEY", it) }
        return try {
            client.newCall(builder.build()).execute().use {
                ServerHostResponse(it.code, it.message, it.body?.string())
            }
        } catch (e: Exception) {
            logger.w(TAG, "dns server $host failed: ${e.message}")
            null
        }
    }

    private companion object {
        const val TAG = "DnsServerClient"
    }
}
