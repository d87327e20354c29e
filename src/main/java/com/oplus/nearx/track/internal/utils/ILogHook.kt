/*
 * Hook with one method per log level, from verbose to error. Each method receives a tag, a format
 * string, a Throwable and format arguments, and returns a Boolean to the caller.
 */
package com.oplus.nearx.track.internal.utils

interface ILogHook {
    fun logVerbose(tag: String, format: String, error: Throwable, vararg obj: Any): Boolean

    fun logDebug(tag: String, format: String, error: Throwable, vararg obj: Any): Boolean

    fun logInfo(tag: String, format: String, error: Throwable, vararg obj: Any): Boolean

    fun logWarn(tag: String, format: String, error: Throwable, vararg obj: Any): Boolean

    fun logError(tag: String, format: String, error: Throwable, vararg obj: Any): Boolean
}
