// Stand-in for com.oplus.common.Logger of the platform's common library (no file of the package
// com.oplus.common is in the tree, and no registry serves it). Prints through android.util.Log what
// is at or above its level, under "<prefix>.<tag>"; a set hook may take a line first.
package com.oplus.common

import android.util.Log

class Logger(var logLevel: LogLevel = LogLevel.LEVEL_ERROR, private val prefix: String = "") {

    /** Takes a line before it prints; returning true stops the print. */
    interface ILogHook {
        fun doLog(level: LogLevel, tag: String, msg: String, tr: Throwable?): Boolean
    }

    private var logHook: ILogHook? = null

    fun setLogHook(hook: ILogHook) {
        logHook = hook
    }

    private fun print(level: LogLevel, priority: Int, tag: String, format: String, tr: Throwable?, args: Array<out Any?>) {
        if (level.level < logLevel.level) return
        val msg = if (args.isEmpty()) format else runCatching { String.format(format, *args) }.getOrDefault(format)
        if (logHook?.doLog(level, tag, msg, tr) == true) return
        val fullTag = if (prefix.isEmpty()) tag else "$prefix.$tag"
        Log.println(priority, fullTag, if (tr == null) msg else msg + "\n" + Log.getStackTraceString(tr))
    }

    @JvmOverloads
    fun v(tag: String, format: String, tr: Throwable? = null, vararg args: Any?) = print(LogLevel.LEVEL_VERBOSE, Log.VERBOSE, tag, format, tr, args)

    @JvmOverloads
    fun d(tag: String, format: String, tr: Throwable? = null, vararg args: Any?) = print(LogLevel.LEVEL_DEBUG, Log.DEBUG, tag, format, tr, args)

    @JvmOverloads
    fun i(tag: String, format: String, tr: Throwable? = null, vararg args: Any?) = print(LogLevel.LEVEL_INFO, Log.INFO, tag, format, tr, args)

    @JvmOverloads
    fun w(tag: String, format: String, tr: Throwable? = null, vararg args: Any?) = print(LogLevel.LEVEL_WARNING, Log.WARN, tag, format, tr, args)

    @JvmOverloads
    fun e(tag: String, format: String, tr: Throwable? = null, vararg args: Any?) = print(LogLevel.LEVEL_ERROR, Log.ERROR, tag, format, tr, args)

    fun verbose(tag: String, msg: String) = v(tag, msg)

    fun debug(tag: String, msg: String) = d(tag, msg)

    fun info(tag: String, msg: String) = i(tag, msg)

    fun log(tag: String, msg: String) = d(tag, msg)
}
