/*
 * Pairs an executor with whether it must run on the UI thread.
 */
package com.heytap.webview.extension.jsapi

internal data class ExecutorInfo(
    val executor: IJsApiExecutor,
    val uiThread: Boolean
)
