package com.oplus.mydevices.sdk.utils

import java.security.MessageDigest

object ShaUtils {
    /** Lower-case hex SHA-256 of the UTF-8 text; empty for null. */
    fun sha256(text: String?): String {
        if (text == null) return ""
        return MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
    }
}
