/*
 * Shows a toast for any response whose status is not 200, but only while BusImpl.silentModeEnabled
 * is true. The toast holds the status code, the URL and a message taken from the body's JSON
 * "message" field. Reading the body consumes it, so a rebuilt response is returned.
 */
package com.lanmenix.iot.common.network

import com.alibaba.fastjson.JSONObject
import com.lanmenix.iot.common.BusImpl
import com.lanmenix.iot.common.utils.ToastUtil

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class ToastInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val proceed = chain.proceed(chain.request())

        if (!BusImpl.silentModeEnabled) return proceed
        if (proceed.code == 200) {
            return proceed
        }
        var string: String? = null
        proceed.body?.run {
            string = this.string()
        }

        // This text is kept when the body is null or has no "message" substring; a parse error
        // replaces it with "failed --->" plus the exception text.
        var message = "Content resolution failed !!!"
        string?.let {
            // This is a plain substring test, so the word appearing anywhere in the body triggers
            // a JSON parse.
            if (it.contains("message"))
                message = try {
                JSONObject.parseObject(string).getString("message")
            } catch (e: Exception) {
                "failed --->${e.message}"
            }
        }

        ToastUtil.showInAppContext("code--->${proceed.code} \n http---> ${proceed.request.url} \n message---> $message ")

        // The body has been consumed, so pass on a fresh copy
        return proceed.newBuilder()
            .body(string!!.toResponseBody(proceed.body?.contentType())).build()
    }

}
