/*
 * Treats the DEV and TEST environments as debug, and every other value as not.
 */
package com.heytap.httpdns.env

val ApiEnv.isDebug: Boolean
    get() = when (this) {
        ApiEnv.DEV,
        ApiEnv.TEST -> true
        else -> false
    }
