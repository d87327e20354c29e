// Stand-in for the platform network SDK's client interface (com.oplus.nearx.net is not served by any
// registry). DEFAULT sends the request with OkHttp, the HTTP client the app already uses.
package com.oplus.nearx.net

import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

interface ICloudHttpClient {

    fun sendRequest(request: IRequest): IResponse

    companion object {
        @JvmField
        val DEFAULT: ICloudHttpClient = object : ICloudHttpClient {
            private val client by lazy { OkHttpClient() }

            override fun sendRequest(request: IRequest): IResponse {
                val builder = client.newBuilder()
                (request.configs()[IRequest.CONNECT_TIMEOUT] as? Int)?.takeIf { it > 0 }?.let {
                    builder.connectTimeout(it.toLong(), TimeUnit.MILLISECONDS)
                }
                (request.configs()[IRequest.READ_TIMEOUT] as? Int)?.takeIf { it > 0 }?.let {
                    builder.readTimeout(it.toLong(), TimeUnit.MILLISECONDS)
                }
                (request.configs()[IRequest.WRITE_TIMEOUT] as? Int)?.takeIf { it > 0 }?.let {
                    builder.writeTimeout(it.toLong(), TimeUnit.MILLISECONDS)
                }
                val okRequest = Request.Builder().url(request.url()).apply {
                    request.header().forEach { (key, value) -> addHeader(key, value) }
                }.build()
                builder.build().newCall(okRequest).execute().use { response ->
                    val bytes = response.body?.bytes()
                    val headers = response.headers.names().associateWith { response.header(it) ?: "" }
                    return IResponse(response.code, response.message, headers, { bytes },
                        { bytes?.size?.toLong() ?: 0L }, emptyMap())
                }
            }
        }
    }
}
