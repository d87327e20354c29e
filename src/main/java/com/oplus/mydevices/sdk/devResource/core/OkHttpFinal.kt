/*
 * Builds one OkHttp client with 30-second connect, read and write timeouts. Its network
 * interceptor logs full request and response bodies through LogUtils. It also creates a 5 MB disk
 * CacheManager, but only when the SDK context has a cache directory. ResponseCallback calls this
 * class's parser and cache manager for each response.
 */
package com.oplus.mydevices.sdk.devResource.core

import android.content.Context
import com.google.gson.Gson
import com.oplus.mydevices.sdk.DeviceSdk
import com.oplus.mydevices.sdk.devResource.bean.response.DeviceResource
import com.oplus.mydevices.sdk.utils.LogUtils
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

class OkHttpFinal {

    private val contextLazy = lazy { DeviceSdk.getContext() }

    private val client: OkHttpClient

    private val loggingInterceptor: HttpLoggingInterceptor

    /**
     * This is null when no context or cache directory is available, and then responses are never
     * cached.
     */
    internal val cacheManager: CacheManager?

    init {
        val builder = OkHttpClient.Builder()
        loggingInterceptor = HttpLoggingInterceptor(HttpLogger())
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        // 5 MB disk cache
        cacheManager = context?.cacheDir?.absolutePath?.let { CacheManager(it, 5242880L) }

        val timeout = 30L
        builder.connectTimeout(timeout, TimeUnit.SECONDS)
            .readTimeout(timeout, TimeUnit.SECONDS)
            .writeTimeout(timeout, TimeUnit.SECONDS)
            .addNetworkInterceptor(loggingInterceptor)

        client = builder.build()
    }

    class HttpLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            LogUtils.log("OkHttpFinal", message)
        }
    }

    /**
     * Returns null on malformed JSON instead of throwing, so callers must treat null as a failure.
     */
    fun parseResponse(response: String): DeviceResource? {
        return try {
            Gson().fromJson<DeviceResource>(response, DeviceResourceTypeToken().type)
        } catch (e: Exception) {
            LogUtils.log("OkHttpFinal", "parseResponse error $e")
            null
        }
    }

    /**
     * The context is fetched once through the lazy delegate and reused on later reads.
     */
    private val context: Context?
        get() = contextLazy.value

    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OkHttpFinal() }

    }
}
