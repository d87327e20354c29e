/*
 * Parses strings into Uri, giving null when parsing throws, and checks for a content: prefix.
 */
package com.oplus.mydevices.sdk.utils

import android.net.Uri

fun String.toUri(): Uri? {
    return try {
        Uri.parse(this)
    } catch (e: Exception) {
        null
    }
}

fun String.isFileProviderUri(): Boolean {
    return this.startsWith("content:")
}
