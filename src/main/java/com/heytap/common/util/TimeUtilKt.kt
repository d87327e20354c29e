/*
 * Formats the present moment as yy-MM-dd HH:mm:ss-SSS and exposes current milliseconds through
 * TimeMachine.
 */
package com.heytap.common.util

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Creates a fresh formatter on each call, using the default locale and time zone.
 */
fun formatCurrentTime(): String {
    val format = SimpleDateFormat("yy-MM-dd HH:mm:ss-SSS")
    val date = Date()
    return format.format(date)
}

private val timeFormat by lazy { SimpleDateFormat("yy-MM-dd HH:mm:ss-SSS") }

fun currentTimeMillis(): Long {
    return TimeMachine.currentMillis()
}
