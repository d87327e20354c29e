/*
 * Sends log lines to android.util.Log, with two gates before printing. The debug flag silences v
 * and d only, and a hook that returns true for a line keeps that line from printing.
 */
package com.oplus.nearx.track.internal.utils

import android.util.Log

/**
 * Log output of the track SDK. Debug and verbose lines print only while [debug] is on; a set
 * [logHook] may take a line first and stop it from printing.
 */
class Logger(var debug: Boolean = false, var logHook: ILogHook? = null) {

    @JvmOverloads
    fun v(tag: String, msg: String, throwable: Throwable? = null) {
        // A null hook, or one that returns false, lets the line print. The hook always receives a
        // Throwable: the shared NO_ERROR when the caller gave none.
        if (debug && logHook?.logVerbose(tag, msg, throwable ?: NO_ERROR) != true) Log.v(tag, msg, throwable)
    }

    @JvmOverloads
    fun d(tag: String, msg: String, throwable: Throwable? = null) {
        if (debug && logHook?.logDebug(tag, msg, throwable ?: NO_ERROR) != true) Log.d(tag, msg, throwable)
    }

    @JvmOverloads
    fun i(tag: String, msg: String, throwable: Throwable? = null) {
        // Info, warn and error lines ignore debug. Only the hook can stop them.
        if (logHook?.logInfo(tag, msg, throwable ?: NO_ERROR) != true) Log.i(tag, msg, throwable)
    }

    @JvmOverloads
    fun w(tag: String, msg: String, throwable: Throwable? = null) {
        if (logHook?.logWarn(tag, msg, throwable ?: NO_ERROR) != true) Log.w(tag, msg, throwable)
    }

    @JvmOverloads
    fun e(tag: String, msg: String?, throwable: Throwable? = null) {
        // A null message is passed on as "".
        if (logHook?.logError(tag, msg ?: "", throwable ?: NO_ERROR) != true) Log.e(tag, msg ?: "", throwable)
    }

    /**
     * This and the two functions below are aliases that forward to d, i and e unchanged.
     */
    @JvmOverloads
    fun debug(tag: String, msg: String, throwable: Throwable? = null) = d(tag, msg, throwable)

    @JvmOverloads
    fun info(tag: String, msg: String, throwable: Throwable? = null) = i(tag, msg, throwable)

    @JvmOverloads
    fun error(tag: String, msg: String, throwable: Throwable? = null) = e(tag, msg, throwable)

    private companion object {
        // One instance is shared by every call that has no throwable.
        val NO_ERROR = Throwable()
    }
}

fun getLogger(): Logger = logger

/**
 * Text comes from Log.getStackTraceString, which gives "" when the cause chain holds an
 * UnknownHostException.
 */
fun Throwable.formatStackTrace(): String = Log.getStackTraceString(this)

/**
 * Both this function and the extension compile to formatStackTrace(Throwable). The JvmName keeps
 * their JVM signatures from clashing.
 */
@JvmName("formatStackTraceOf")
fun formatStackTrace(throwable: Throwable): String = throwable.formatStackTrace()
