/*
 * Handles a failed call. handleException clears the request's fetch task, passes the error to any
 * HTTP/3 stream allocation and detaches it, appends the exception to the call's stat, then reports
 * the exception and an unsuccessful end through HttpStatHelper. recordException only appends to
 * the stat and reports nothing.
 */
package com.heytap.okhttp.extension

import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.heytap.okhttp.extension.util.CallExtFunc
import com.heytap.okhttp.extension.util.RequestExtFunc

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.internal.connection.StreamAllocation

object ExceptionStub {

    @JvmStatic
    fun handleException(
        client: OkHttpClient,
        call: Call,
        request: Request,
        streamAllocation: StreamAllocation,
        e: Exception
    ) {
        RequestExtFunc.clearFetchTask(request)

        streamAllocation.http3StreamAllocation?.let {
            it.streamException(e)
        }
        // The allocation is detached after it is notified, so it no longer refers to the failed
        // HTTP/3 stream.
        streamAllocation.http3StreamAllocation = null

        CallExtFunc.getCallStat(call)?.run {
            // The appended text takes the form "java.io.IOException:" followed by the message.
            this.getHttpStat().getErrorMessage().append(e.javaClass.name).append(":").append(e.message)
            client.heyCenter?.let {
                it.getComponent(HttpStatHelper::class.java)?.let { helper ->
                    helper.onCallException(this, e)
                    // onCallException runs before onCallEnd(false); neither runs if the call has
                    // no stat, the client has no center, or the center has no helper.
                    helper.onCallEnd(this, false)
                }
            }
        }
    }

    @JvmStatic
    fun recordException(client: OkHttpClient, call: Call, e: Exception) {
        CallExtFunc.getCallStat(call)?.run {
            this.getHttpStat().getErrorMessage().append(e.javaClass.name).append(":").append(e.message)
        }
    }
}
