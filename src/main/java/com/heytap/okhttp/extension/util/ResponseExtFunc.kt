/*
 * Small null-tolerant helpers that copy a call's timing stat onto a response and read a
 * connection's socket address.
 */
package com.heytap.okhttp.extension.util

import java.net.InetSocketAddress
import okhttp3.Call
import okhttp3.Response
import okhttp3.internal.connection.StreamAllocation

object ResponseExtFunc {

    @JvmStatic
    fun attachTimeStat(call: Call?, response: Response?) {
        response?.attachInfo?.setTimeStat(CallExtFunc.stat(call))
    }

    fun getSocketAddress(allocation: StreamAllocation?): InetSocketAddress? {
        // Returns null when the allocation, connection or route is missing.
        return allocation?.connection()?.route()?.socketAddress()
    }
}
