/*
 * Builds trace event maps for two cases, request details seen by an interceptor and a protocol
 * failure. Both use the same log tag and event id and differ in method_id and type, and both carry
 * the caller's result and class name.
 */
package com.platform.usercenter.data

import java.util.Collections

object CoreTechnologyTrace {

    @JvmStatic
    fun requestDetails(result: String, className: String): Map<String, String> {
        val map = hashMapOf<String, String>().apply {
            put("method_id", "request_details")
            put("log_tag", "106")
            put("event_id", "10607100001")
            put("type", "interceptor")
            put("result", result)
            put("className", className)
        }
        // Each call fills a new HashMap and returns a read-only view of it, so writes through the
        // result throw.
        return Collections.unmodifiableMap(map)
    }

    @JvmStatic
    fun protocolFail(result: String, className: String): Map<String, String> {
        val map = hashMapOf<String, String>().apply {
            put("method_id", "protocol_fail")
            put("log_tag", "106")
            put("event_id", "10607100001")
            put("type", "protocol_fail")
            put("result", result)
            put("className", className)
        }
        return Collections.unmodifiableMap(map)
    }
}
