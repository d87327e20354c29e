package com.heytap.okhttp.extension.util

import okhttp3.Request

/** Per-request facts that the OkHttp extension reads. */
object RequestExtFunc {

    /** A request is traced once the app-trace interceptor has given it a trace id header. */
    fun isTraceEnabled(request: Request): Boolean = !request.header("traceId").isNullOrEmpty()
}
