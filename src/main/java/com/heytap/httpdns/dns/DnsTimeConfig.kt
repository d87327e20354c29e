/*
 * Holds three timeout values, each defaulting to 0.
 */
package com.heytap.httpdns.dns

data class DnsTimeConfig(
    val connectTimeout: Long = 0L,
    val readTimeout: Long = 0L,
    val writeTimeout: Long = 0L
) {
}
