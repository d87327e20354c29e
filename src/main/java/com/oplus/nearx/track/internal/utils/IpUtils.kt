/*
 * Extensions that match strings against IpPattern's patterns and parse a dotted-decimal IPv4
 * string into four bytes. ipToBytes accepts one to four numeric parts, and the last part fills all
 * remaining low-order bytes.
 */
package com.oplus.nearx.track.internal.utils

/**
 * Whitespace anywhere is removed before matching, while matchesIpPattern matches the string as is.
 */
fun String?.isValidIp(): Boolean =
    this != null && IpPattern.ipPattern().matcher(replace("\\s".toRegex(), "")).matches()

fun String?.matchesIpPattern(): Boolean = this != null && IpPattern.strictIpPattern().matcher(this).matches()

fun String.ipToBytes(): ByteArray? {
    val retBytes = ByteArray(4)
    var currentByte = 0L
    var index = 0
    val len = length
    if (len == 0 || len > 15) return null
    for (i in 0 until len) {
        val c = this[i]
        if (c == '.') {
            if (currentByte < 0 || currentByte > 0xff) return null
            // A fourth dot would mean five parts.
            if (index == 3) return null
            retBytes[index++] =
                currentByte.and(0xffL).toByte()
            currentByte = 0
        } else {
            val value = Character.digit(c, 10)
            if (value < 0) return null
            currentByte *= 10
            currentByte += value.toLong()
        }
    }
    if (currentByte < 0) return null
    // The last part must fit in the bytes still free; for example, after "10.1." index is 2, so
    // the value must be below 2^16.
    if (currentByte >= 1L.shl((4 - index) * 8 /* 8 bits per byte */)) return null
    // For "10.65535", index is 1 and 65535 fills bytes 1 to 3 as 0, 255, 255, giving 10.0.255.255.
    when (index) {
        0 -> {
            retBytes[0] = currentByte.shr(24).and(0xffL).toByte()
            retBytes[1] = currentByte.shr(16).and(0xffL).toByte()
            retBytes[2] = currentByte.shr(8).and(0xffL).toByte()
            retBytes[3] = currentByte.shr(0).and(0xffL).toByte()
            return retBytes
        }
        1 -> {
            retBytes[1] = currentByte.shr(16).and(0xffL).toByte()
            retBytes[2] = currentByte.shr(8).and(0xffL).toByte()
            retBytes[3] = currentByte.shr(0).and(0xffL).toByte()
            return retBytes
        }
        2 -> {
            retBytes[2] = currentByte.shr(8).and(0xffL).toByte()
            retBytes[3] = currentByte.shr(0).and(0xffL).toByte()
            return retBytes
        }
        3 -> {
            retBytes[3] =
                currentByte.shr(0).and(0xffL).toByte()
            return retBytes
        }
        else -> return retBytes
    }
}
