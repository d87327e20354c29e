/*
 * Holds IPv6 settings: a mutable switch and code, an id, and two private strings.
 */
package com.heytap.okhttp.extension.api

data class IPv6Config(
    var useIpv6Switcher: Boolean,
    val ipv6ConfigId: Long,
    private val channelId: String,
    private val buildNumber: String,
    var ipv6ConfigCode: String
)
