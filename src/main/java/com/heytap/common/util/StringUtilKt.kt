package com.heytap.common.util

import java.util.regex.Pattern

/**
 * True when the string matches the IP pattern either with whitespace removed or as given; null
 * gives false.
 */
fun String?.ip() = isIpAddressIgnoringSpaces() || matchesIpAddress()

/**
 * Matches the string against the IP pattern after removing all whitespace.
 */
fun String?.isIpAddressIgnoringSpaces(): Boolean {
    if (this == null) {
        return false
    }
    val pattern: Pattern = IpPattern.strippedPattern()
    val abenKeys = this.replace("\\s".toRegex(), "")
    return pattern.matcher(abenKeys).matches()
}

fun String?.matchesIpAddress(): Boolean {
    if (this == null) {
        return false
    }
    return IpPattern.rawPattern().matcher(this).matches()
}

/**
 * Parses an IPv4 address and returns the address.
 *
 * @return the specified IP address as a byte array, or null if it is not valid
 */
fun String.parseIpv4(): ByteArray? {
    val src = this
    val dst = ByteArray(4)
    val length = src.length
    if (length != 0 && length <= 15) {
        var i = 0L
        var octet = 0
        for (j in 0 until length) {
            val c = src[j]
            if (c == '.') {
                // A fourth dot is rejected, and every part before the last must fit in one byte.
                if (i < 0L || i > 255 || octet == 3) {
                    return null
                }
                dst[octet] = (i and 0xffL).toByte()
                i = 0L
                octet++
            } else {
                val cp = Character.digit(c, 10)
                if (cp < 0) {
                    return null
                }
                i = i * 10 + cp
            }
        }
        // the last part fills all remaining bytes of the address
        if (i >= 0L && i < (1L shl ((4 - octet) * 8))) {
            when (octet) {
                0 -> {
                    dst[0] = ((i shr 24) and 0xffL).toByte()
                    dst[1] = ((i shr 16) and 0xffL).toByte()
                    dst[2] = ((i shr 8) and 0xffL).toByte()
                    dst[3] = ((i shr 0) and 0xffL).toByte()
                }
                1 -> {
                    dst[1] = ((i shr 16) and 0xffL).toByte()
                    dst[2] = ((i shr 8) and 0xffL).toByte()
                    dst[3] = ((i shr 0) and 0xffL).toByte()
                }
                2 -> {
                    dst[2] = ((i shr 8) and 0xffL).toByte()
                    dst[3] = ((i shr 0) and 0xffL).toByte()
                }
                3 -> {
                    dst[3] = ((i shr 0) and 0xffL).toByte()
                }
            }
            return dst
        }
    }
    return null
}
