/*
 * Hands out one GslbLogic per non-blank productId. Each is held only weakly, so a fresh one is
 * built after the old one is collected. The method is synchronized, so concurrent callers get the
 * same instance.
 */
package com.heytap.okhttp.extension.gslbconfig

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

internal object GslbLogicCache {

    private val cache by lazy { ConcurrentHashMap<String, WeakReference<GslbLogic>>() }

    @Synchronized
    fun getLogic(productId: String): GslbLogic {
        if (productId.isBlank()) {
            throw IllegalArgumentException("productId can not be blank!")
        }

        val weakRef = cache[productId]
        val exist = weakRef?.get()
        return if (exist == null) {
            val new = GslbLogic()
            cache[productId] = WeakReference(new)
            new
        } else {
            exist
        }
    }
}
