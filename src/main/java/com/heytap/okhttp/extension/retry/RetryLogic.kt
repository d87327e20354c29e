/*
 * Maps a host to a retry count taken from cloud-config entries. Call subscribeCloudConfig once to
 * start observing the entries. Until the first list arrives, getRetryCount returns 0 for every
 * host.
 */
package com.heytap.okhttp.extension.retry

import com.oplus.nearx.cloudconfig.CloudConfigCtrl

class RetryLogic constructor() {

    private var retryEntities: List<RetryEntity>? = null

    @Volatile
    private var initialized: Boolean = false

    fun subscribeCloudConfig(cloudConfigCtrl: CloudConfigCtrl) {
        if (initialized) {
            return
        }
        synchronized(this) {
            if (initialized) {
                return
            }
            // The flag is set before the proxy is created, so a later call returns early even if
            // this subscription fails.
            initialized = true
        }
        cloudConfigCtrl.createProxy(RetryUpdate::class.java).observeRetryEntities()
                .subscribe { retryEntities = it }
    }

    /**
     * Uses the first entry whose URL equals host exactly and clamps its count to 0..2: "5" gives
     * 2, "-3" gives 0, and a value that is not an Int, such as "x", gives 1. No match, or no list
     * yet, gives 0.
     */
    fun getRetryCount(host: String): Int {
        var retryCount = 0
        retryEntities?.forEach {
            if (it.getRetryUrl() == host) {
                retryCount = try {
                    it.getRetryCount().toInt().let {
                        when {
                            it < 0 -> 0
                            it > 2 -> 2
                            else -> it
                        }
                    }
                } catch (e: Exception) {
                    1
                }
                return retryCount
            }
        }
        return retryCount
    }

}
