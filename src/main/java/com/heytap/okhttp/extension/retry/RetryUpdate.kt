/*
 * Contract for the proxy that createProxy builds; it emits retry-entity lists.
 */
package com.heytap.okhttp.extension.retry

import com.oplus.nearx.cloudconfig.observable.Observable

interface RetryUpdate {
    fun observeRetryEntities(): Observable<List<RetryEntity>>

}
