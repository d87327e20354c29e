package com.lanmenix.iot.common.ext.rx

import io.reactivex.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Suspends until the observable emits a value or fails.
 */
suspend fun <T> Observable<T>.await() = suspendCoroutine<T> { continuation ->
    subscribe(continuation::resume, continuation::resumeWithException)
}
