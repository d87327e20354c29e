/*
 * Hands out one RetryLogic per non-blank product id, holding it only weakly. Once callers drop an
 * instance, a later call builds a fresh one that has not yet subscribed; the lookup is
 * synchronized, so concurrent callers get the same live instance.
 */
package com.heytap.okhttp.extension.retry

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

object RetryLogicCache {
    private val cache: ConcurrentHashMap<String, WeakReference<RetryLogic>> by lazy {
        ConcurrentHashMap<String, WeakReference<RetryLogic>>()
    }

    @Synchronized
    fun getLogic(productId: String): RetryLogic {

        if (productId.isBlank()) throw IllegalArgumentException("productId can not be blank!")

        return cache[productId]?.get() ?: RetryLogic().also {
            cache[productId] = WeakReference<RetryLogic>(it)
        }
    }
}
