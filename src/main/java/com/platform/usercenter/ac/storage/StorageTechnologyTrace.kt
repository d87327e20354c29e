/*
 * Builds the trace event maps for account storage steps. Every public method fills the same fixed
 * fields and differs only in method_id, so callers pass just result and className.
 */
package com.platform.usercenter.ac.storage

import java.util.Collections

/**
 * Trace events of the account store, in the form of CoreTechnologyTrace: method_id names the
 * step, result says what happened and className where.
 */
object StorageTechnologyTrace {

    /**
     * The method_id is the only part that varies between these public methods.
     */
    @JvmStatic
    fun backUp(result: String, className: String) = event("back_up", result, className)

    @JvmStatic
    fun restore(result: String, className: String) = event("restore", result, className)

    @JvmStatic
    fun clean(result: String, className: String) = event("clean", result, className)

    @JvmStatic
    fun migrate(result: String, className: String) = event("migrate", result, className)

    @JvmStatic
    fun before420(result: String, className: String) = event("before_420", result, className)

    @JvmStatic
    fun listenerObserver(result: String, className: String) = event("listener_observer", result, className)

    @JvmStatic
    fun sqlException(result: String, className: String) = event("sql_exception", result, className)

    @JvmStatic
    fun ssoidException(result: String, className: String) = event("ssoid_exception", result, className)

    /**
     * The log_tag, event_id and type fields are the same for every step.
     */
    private fun event(methodId: String, result: String, className: String): Map<String, String> {
        val map = hashMapOf<String, String>().apply {
            put("method_id", methodId)
            put("log_tag", "106")
            put("event_id", "10607100001")
            put("type", "storage")
            put("result", result)
            put("className", className)
        }
        // Callers receive a read-only map. Any attempt to change it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableMap(map)
    }
}
