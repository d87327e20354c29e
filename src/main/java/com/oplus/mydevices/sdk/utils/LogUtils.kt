/*
 * Every call ends in android.util.Log, with the given tag joined to "MyDevicesSdk." (so "Sdk"
 * becomes "MyDevicesSdk.Sdk"). The long-named methods and log only forward to the short ones, and
 * log writes at debug level.
 */
package com.oplus.mydevices.sdk.utils

import android.util.Log

/** Log lines of the "My Devices" SDK, under one tag prefix. */
object LogUtils {
    private const val PREFIX = "MyDevicesSdk."

    fun d(msg: String) = d("Sdk", msg)

    fun d(tag: String, msg: String) {
        Log.d(PREFIX + tag, msg)
    }

    fun i(tag: String, msg: String) {
        Log.i(PREFIX + tag, msg)
    }

    fun w(tag: String, msg: String) {
        Log.w(PREFIX + tag, msg)
    }

    fun e(tag: String, msg: String, tr: Throwable? = null) {
        Log.e(PREFIX + tag, msg, tr)
    }

    fun debug(tag: String, msg: String) = d(tag, msg)

    fun info(tag: String, msg: String) = i(tag, msg)

    fun warn(tag: String, msg: String) = w(tag, msg)

    fun error(tag: String, msg: String, tr: Throwable? = null) = e(tag, msg, tr)

    fun log(tag: String, msg: String) = d(tag, msg)
}
