/*
 * Converts between hex text, byte arrays and UTF-8 strings.
 */
package com.heytap.common.util

import java.nio.charset.Charset

fun hexToBytes(src: String): ByteArray? {
    if (src.length < 1) {
        return null
    }
    // Each pair of hex digits becomes one byte; an odd trailing digit is ignored. Example: "1aF0"
    // gives 0x1A and 0xF0, stored as 26 and -16.
    val encrypted = ByteArray(src.length / 2)
    for (item in 0 until src.length / 2) {
        // A non-hex character throws NumberFormatException.
        encrypted[item] = (Integer.parseInt(
            src.substring(item * 2, item * 2 + 1),
            16
        ) * 16 + Integer.parseInt(src.substring(item * 2 + 1, item * 2 + 2), 16)).toByte()
    }
    return encrypted
}

fun toUtf8String(by: ByteArray): String {
    val charset = Charset.forName("utf-8")
    return String(by, charset)
}
