/*
 * An OkHttp interceptor that reports each connection outcome to HttpDns for the request's host and
 * port. Codes 501 to 504 and 399 count as failures, and every other code counts as success. A
 * connect exception, a socket timeout, or a RouteException caused by either is reported as a
 * failure and rethrown. Reports go out only when IDevice says the network is available, so
 * outcomes while offline leave HttpDns untouched.
 */
package com.heytap.okhttp.extension

import com.heytap.common.bean.RequestAttachInfo
import com.heytap.common.iinterface.HttpDns
import com.heytap.common.iinterface.IDevice
import com.heytap.common.util.stringOrDefault
import com.heytap.nearx.taphttp.core.HeyCenter
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RouteException

class SpecialConnectionStub(private val center: HeyCenter?) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        return try {
            val rsp = chain.proceed(request)
            markByResponse(request, rsp)
            rsp
        } catch (t: ConnectException) {
            markFailed(request, t.toString().stringOrDefault(), false)
            throw t
        } catch (t: SocketTimeoutException) {
            center?.logger?.v(TAG, "will mark failed when SocketTimeoutException")
            markFailed(request, t.toString().stringOrDefault(), false)
            throw t
        }catch (t: RouteException) {
            val cause = t.cause
            if (cause is ConnectException || cause is SocketTimeoutException){
                markFailed(request, t.toString().stringOrDefault(), false)
            }
            throw t
        }
    }

    private fun markByResponse(request: Request, rsp: Response) {
        val code = rsp.code
        when (code) {
            // 500 is not in this list, so it falls to else and is reported as a success.
            501, 502, 503, 504 -> {
                markFailed(request, "rsp code $code", false)
            }
            399 -> {
                markFailed(request, "rsp code $code", false)
            }
            else -> {
                markFailed(request, "rsp code $code", true)
            }
        }
    }

    private fun markFailed(request: Request, desc: String, success: Boolean) {
        val device = center?.getService(IDevice::class.java)
        val taphttpAttach = request.tag(RequestAttachInfo::class.java)
        val dns = center?.getService(HttpDns::class.java)
        // The request id is passed through stringOrDefault, so a request without RequestAttachInfo
        // still yields a string.
        if (device?.isNetworkAvailable() == true && dns != null) {
            dns.markConnectResult(
                request.url.host(), request.url.port(), taphttpAttach?.requestId.stringOrDefault(),
                success, desc
            )
        }
    }

    companion object {
        private const val TAG = "SpecialConnectionStub"
    }
}
