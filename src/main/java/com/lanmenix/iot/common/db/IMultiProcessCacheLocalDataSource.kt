/*
 * Adds to ILocalDataSource a query that emits, as a list, the elements matching an optional
 * predicate.
 */
package com.lanmenix.iot.common.db

import androidx.core.util.Predicate
import io.reactivex.Observable

interface IMultiProcessCacheLocalDataSource<T> : ILocalDataSource<T> {

    fun queryMatching(predicate: Predicate<T>?): Observable<List<T>>
}
