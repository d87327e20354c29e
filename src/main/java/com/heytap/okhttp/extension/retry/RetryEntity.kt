/*
 * Holds one cloud-config row that pairs a retry URL with its retry count, both kept as strings.
 */
package com.heytap.okhttp.extension.retry

import com.oplus.nearx.cloudconfig.anotation.FieldIndex

data class RetryEntity constructor(
    @FieldIndex(index = 1) private val retryUrl: String = "",
    @FieldIndex(index = 2) private val retryCount: String = ""
) {
    fun getRetryUrl() = retryUrl

    fun getRetryCount() = retryCount

}
