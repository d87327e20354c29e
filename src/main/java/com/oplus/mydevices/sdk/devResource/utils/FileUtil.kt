package com.oplus.mydevices.sdk.devResource.utils

import java.security.MessageDigest

object FileUtil {

    /**
     * A disk cache key for any text: the MD5 of its UTF-8 bytes in lower-case hex, which fits the
     * cache's key rule ([a-z0-9_-], at most 120 characters).
     */
    fun hashKeyForDisk(key: String): String =
        MessageDigest.getInstance("MD5").digest(key.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
