package com.oplus.nearx.cloudconfig.retry

import android.content.Context

import com.oplus.nearx.cloudconfig.CloudConfigCtrl

/**
 * getRetryInterval must return milliseconds, while CustomRetryPolicy is configured in seconds.
 */
interface IRetryPolicy {

    /**
     * Initialize
     */
    fun initialize(ctrl: CloudConfigCtrl, context: Context, params: Map<String, String>)

    /**
     * Callback method when the request fails
     */
    fun onRequestFailed(configId: String)

    /**
     * Reset
     */
    fun reset()

    /**
     * Get retry interval in milliseconds
     */
    fun getRetryInterval(): Long
}
