/*
 * Holds the shared logger and small helpers: running work on the configured executor, debug-only
 * stack traces, and JSON text.
 */
package com.oplus.nearx.track.internal.utils

import android.util.Log

import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper

import org.json.JSONObject

internal var logger = Logger()

/**
 * 在线程池中运行
 */
fun executeOnWorker(runnable : () -> Unit) {
    GlobalConfigHelper.executor.execute {
        runnable()
    }
}

/**
 * Stack trace text, only in debug mode; empty otherwise.
 */
fun Throwable.stackMsg(): String {
    if (GlobalConfigHelper.debug) {
        return Log.getStackTraceString(this)
    }
    return ""
}

fun JSONObject.toStringFormat(): String {
    // An empty object gives empty text, not "{}".
    if (this.length() == 0) {
        return ""
    }
    return this.toString()
}
