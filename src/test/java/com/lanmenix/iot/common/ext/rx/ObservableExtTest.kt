package com.lanmenix.iot.common.ext.rx

import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

/** A coroutine waiting on an Rx stream. */
class ObservableExtTest {

    /** Awaits a stream that answers at once: the outcome, or null while the coroutine still waits. */
    private fun <T> Observable<T>.awaitNow(): Result<T>? {
        var result: Result<T>? = null
        suspend { await() }.startCoroutine(Continuation(EmptyCoroutineContext) { result = it })
        return result
    }

    @Test
    fun awaitTakesTheFirstValueAndAnEmptyStreamFails() {
        val lost = mutableListOf<Throwable>()
        val handler = RxJavaPlugins.getErrorHandler()
        RxJavaPlugins.setErrorHandler { lost.add(it) }
        try {
            assertEquals(Result.success(1), Observable.just(1, 2).awaitNow())
            assertTrue(Observable.empty<Int>().awaitNow()?.exceptionOrNull() is NoSuchElementException)
        } finally {
            RxJavaPlugins.setErrorHandler(handler)
        }
        // the second value reached no finished coroutine
        assertEquals(emptyList<Throwable>(), lost)
    }
}
