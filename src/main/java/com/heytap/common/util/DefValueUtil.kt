/*
 * Extensions that map a null Int, Long or String to 0, 0L or "".
 */
package com.heytap.common.util

fun Int?.intOrDefault(): Int {
    return this ?: 0
}

fun Long?.longOrDefault(): Long {
    return this ?: 0L
}

fun String?.stringOrDefault(): String {
    return this ?: ""
}
