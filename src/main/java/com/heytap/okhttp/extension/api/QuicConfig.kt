/*
 * Holds QUIC settings with defaults: idle time 0, host check on, UDP ping 10000.
 */
package com.heytap.okhttp.extension.api

data class QuicConfig(val maxIdleTime: Int = 0,
                      val hostVerify: Boolean = true,
                      val keepAliveUdpPing: Long = 10000
)
