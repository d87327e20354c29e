/*
 * Keeps one TraceSettingStore per product id in a lazily created concurrent map of weak
 * references, so callers asking for the same id share a store while any of them still holds it.
 */
package com.heytap.okhttp

import com.heytap.common.Logger
import com.heytap.okhttp.trace.TraceSettingStore

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

import kotlin.Lazy

object TraceSettingCache {
    private val cacheLazy: Lazy<ConcurrentHashMap<String, WeakReference<TraceSettingStore>>> = lazy {
        ConcurrentHashMap<String, WeakReference<TraceSettingStore>>()
    }

    private val cache: ConcurrentHashMap<String, WeakReference<TraceSettingStore>>
        get() = cacheLazy.value


    fun getStore(productId: String, logger: Logger?): TraceSettingStore {
        if (productId.isNullOrBlank()) {
            throw IllegalArgumentException("productId can not be blank!")
        } else {
            // Fast path without locking; if the store has been garbage-collected, get() returns
            // null and the code falls through to the locked path.
            cache[productId]?.get()?.run {
                return this
            }
        }
        // The lookup is repeated under the lock so that two threads racing on the same id create
        // only one store; a collected entry is replaced here.
        return synchronized(this) {
            cache[productId]?.get() ?: TraceSettingStore(logger).apply {
                cache[productId] = WeakReference(this)
            }
        }
    }
}
