package com.lanmenix.iot.common.ext.rx

import io.reactivex.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Suspends until the observable emits its first value or fails. A stream that completes without a
 * value fails with NoSuchElementException.
 */
suspend fun <T> Observable<T>.await() = suspendCoroutine<T> { continuation ->
    firstOrError().subscribe(continuation::resume, continuation::resumeWithException)
}
