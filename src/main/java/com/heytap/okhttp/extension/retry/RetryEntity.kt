package com.heytap.okhttp.extension.retry

import com.heytap.nearx.cloudconfig.anotation.FieldIndex

/**
 * Both fields arrive as strings; RetryLogic parses the count when asked.
 */
data class RetryEntity constructor(
    @FieldIndex(a = 1) private val retryUrl: String = "",
    @FieldIndex(a = 2) private val retryCount: String = ""
) {
    fun getRetryUrl() = retryUrl

    fun getRetryCount() = retryCount

}
