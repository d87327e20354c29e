/*
 * Mutable record of a connection attempt; reset restores the false, null, false defaults.
 */
package com.heytap.httpdns

class ConnectResult {
    var connected: Boolean = false
    var ip: String? = null
    var fromCache: Boolean = false

    fun reset() {
        connected = false
        ip = null
        fromCache = false
    }
}
