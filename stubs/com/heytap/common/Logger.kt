// Stand-in for com.heytap.common.Logger of the platform's network library (no file of the package
// com.heytap.common is in the tree, and no registry serves it). Prints through android.util.Log
// what is at or above its level.
package com.heytap.common

import android.util.Log

class Logger(var logLevel: LogLevel = LogLevel.LEVEL_VERBOSE) {

    private fun print(level: LogLevel, priority: Int, tag: String, msg: String, throwable: Throwable?) {
        if (level.level < logLevel.level) {
            return
        }
        Log.println(priority, tag, if (throwable == null) msg else msg + "\n" + Log.getStackTraceString(throwable))
    }

    @JvmOverloads
    fun v(tag: String, msg: String, throwable: Throwable? = null) = print(LogLevel.LEVEL_VERBOSE, Log.VERBOSE, tag, msg, throwable)

    @JvmOverloads
    fun d(tag: String, msg: String, throwable: Throwable? = null) = print(LogLevel.LEVEL_DEBUG, Log.DEBUG, tag, msg, throwable)

    @JvmOverloads
    fun i(tag: String, msg: String, throwable: Throwable? = null) = print(LogLevel.LEVEL_INFO, Log.INFO, tag, msg, throwable)

    @JvmOverloads
    fun w(tag: String, msg: String, throwable: Throwable? = null) = print(LogLevel.LEVEL_WARNING, Log.WARN, tag, msg, throwable)

    @JvmOverloads
    fun e(tag: String, msg: String, throwable: Throwable? = null) = print(LogLevel.LEVEL_ERROR, Log.ERROR, tag, msg, throwable)

    @JvmOverloads
    fun log(tag: String, msg: String, throwable: Throwable? = null) = d(tag, msg, throwable)

    @JvmOverloads
    fun debug(tag: String, msg: String, throwable: Throwable? = null) = d(tag, msg, throwable)

    @JvmOverloads
    fun info(tag: String, msg: String, throwable: Throwable? = null) = i(tag, msg, throwable)

    @JvmOverloads
    fun warn(tag: String, msg: String, throwable: Throwable? = null) = w(tag, msg, throwable)

    @JvmOverloads
    fun error(tag: String, msg: String, throwable: Throwable? = null) = e(tag, msg, throwable)
}
