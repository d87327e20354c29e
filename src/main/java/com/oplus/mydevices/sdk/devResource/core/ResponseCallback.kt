/*
 * Adapts OkHttp's asynchronous Callback to RequestCallback. Network errors become failure strings,
 * and response bodies are parsed, cached when suitable and then reported.
 */
package com.oplus.mydevices.sdk.devResource.core

import com.oplus.mydevices.sdk.devResource.bean.request.CacheData
import com.oplus.mydevices.sdk.devResource.callback.RequestCallback
import com.oplus.mydevices.sdk.utils.LogUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class ResponseCallback(
    private val okHttpFinal: OkHttpFinal,
    private val callback: RequestCallback?,
    private val cacheKey: String?
) :
    Callback {
    override fun onFailure(call: Call, e: IOException) {
        callback?.onFailure(e.toString())
        LogUtils.d("OkHttpFinal", "request exception $e")
    }

    override fun onResponse(
        call: Call,
        response: Response
    ) {
        // The body can be read only once. If it is null, neither callback runs and only the log
        // line executes.
        val jsonResponse = response.body?.string()
        jsonResponse?.let {
            val resource = okHttpFinal.parseResponse(it)
            // An unparseable body, a non-success result or missing data each pass the raw JSON
            // text to onFailure.
            if (resource == null || !resource.isSuccess() || resource.getData() == null) {
                callback?.onFailure(it)
            } else {
                val dataList = resource.getData()?.getDataList()
                // Only results with a non-empty list are cached, and only when a cache key was
                // given. They are stored as the raw JSON plus the current time in milliseconds.
                if (!dataList.isNullOrEmpty()) {
                    cacheKey?.let { it1 ->
                        okHttpFinal.cacheManager?.saveCache(
                            it1,
                            CacheData(it, System.currentTimeMillis())
                        )
                    }
                }
                callback?.onSuccess(resource)
            }
        }
        LogUtils.log("OkHttpFinal", "request onResponse $jsonResponse")
    }
}
