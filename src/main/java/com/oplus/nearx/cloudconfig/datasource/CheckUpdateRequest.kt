/*
 * Builds and sends the check-update request to the config server and returns the decoded answer.
 * fetchUpdate turns the area's matched device and app conditions into a request together with the
 * item list and productId. sendRequest packs that request into the URL's body query parameter,
 * sends it through the shared ICloudHttpClient, and gunzips and decodes a successful reply. An
 * HTTP failure, IOException or TimeoutException is logged rather than thrown, and the caller gets
 * a response that carries only a status code.
 */
package com.oplus.nearx.cloudconfig.datasource

import com.oplus.common.Logger
import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigItem
import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigRequest
import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigResponse
import com.oplus.nearx.cloudconfig.bean.SystemCondition
import com.oplus.nearx.cloudconfig.bean.gunzip
import com.oplus.nearx.cloudconfig.bean.gzip
import com.oplus.nearx.cloudconfig.device.MatchConditions
import com.oplus.nearx.cloudconfig.util.Base64
import com.oplus.nearx.net.ICloudHttpClient
import com.oplus.nearx.net.IRequest
import com.oplus.nearx.net.IResponse
import java.io.IOException
import java.util.concurrent.TimeoutException
import kotlin.text.Charsets

class CheckUpdateRequest(
    private val client: ICloudHttpClient,
    private val logger: Logger,
    private val productId: String,
    private val matchConditions: MatchConditions
) {
    fun fetchUpdate(
        checkUpdateUrl: String,
        items: List<CheckUpdateConfigItem>,
        areaId: Int
    ): CheckUpdateConfigResponse {
        // Conditions are resolved per area, so the same instance can serve requests for different
        // areaIds.
        val matchedConditions = matchConditions.forArea(areaId)
        // The values are passed by position, so their order must match the SystemCondition
        // constructor.
        val requestCondition = SystemCondition(
            matchedConditions.regionCode,
            matchedConditions.androidVersion,
            matchedConditions.romVersion,
            matchedConditions.osVersion,
            matchedConditions.model,
            matchedConditions.brand,
            matchedConditions.networkType,
            matchedConditions.channelId,
            matchedConditions.packageName,
            matchedConditions.appVersionCode,
            matchedConditions.sdkVersionCode
        )
        // Custom parameters travel separately from the fixed system fields.
        val customCondition = matchedConditions.customParams
        val request = CheckUpdateConfigRequest(
            items,
            productId,
            requestCondition,
            customCondition
        )
        return sendRequest(checkUpdateUrl, request)
    }

    private fun sendRequest(
        url: String,
        request: CheckUpdateConfigRequest
    ): CheckUpdateConfigResponse {

        // 请求体经 protobuf 编码、gzip 压缩后以 url 安全的 Base64 放入 url 参数
        val requestUrl = Base64.getUrlEncoder().encodeToString(CheckUpdateConfigRequest.ADAPTER.encode(request).gzip())
        // The encoded request goes in the query string, so this is a GET-style request with no
        // body.
        val trueUrl = buildUrl(url, requestUrl)
        val okRequest = IRequest.Builder().url(trueUrl)
            .addHeader("cloud_conf_product_id", request.product_id ?: "").setTimeout(
                10000,
                10000, -1
            ).build()

        // Declared outside the try so that the code returned after a caught exception can still
        // come from a response that arrived.
        var response: IResponse? = null
        try {
            response = client.sendRequest(okRequest)
            // Both checks are needed because the body is force-unwrapped on the next line; a
            // success with a null body falls into the error branch.
            if (response.isSuccess() && response.body() != null) {

                val result = CheckUpdateConfigResponse.ADAPTER.decode(response.body()!!.gunzip())
                logInfo("url: ${okRequest.url()} \n request: $request \n response: $result")
                return result
            } else {
                // The error body is logged as UTF-8 text, not gunzipped.
                logError(
                    "url: ${okRequest.url()} , request: $request " +
                            "\n error response: code[${response.code()}], reason: ${response.message()}, " +
                            "\n header[${response.headers()}]," +
                            "\n body:[${response.body()?.let { String(it, Charsets.UTF_8) }}] "
                )
            }
        } catch (e: IOException) {
            logError("url: ${okRequest.url()} , request: $request \n error :$e ")
        } catch (e: TimeoutException) {
            logError("url: ${okRequest.url()} , request: $request \n error :$e  ")
        }
        // Reached on every failure path. It carries the HTTP code if a response arrived, otherwise
        // -1; for example, an IOException thrown inside client.sendRequest leaves response null,
        // so the code is -1.
        return CheckUpdateConfigResponse(response?.code() ?: -1)
    }

    private fun buildUrl(url: String, requestEncoded: String): String {
        return (if (url.contains("?")) "$url&" else "$url?") + "body=" + requestEncoded + "&" + "cloudConfigVersion=" + "3.2.2.1"
    }

    private fun logInfo(msg: Any, logTag: String = "Request") {
        logger.d(logTag, msg.toString())
    }

    private fun logError(msg: Any, logTag: String = "Request") {
        logger.e(logTag, msg.toString())
    }

    companion object
}
