/*
 * Starts an RxJava timer when built, and the timer fails the future with a TimeoutException unless
 * the future is completed or cancelled first; each of those paths disposes the timer.
 */
package com.lanmenix.iot.headset.utils.future;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class TimeoutCompletableFuture<T> extends CompletableFuture<T> {
    private final Disposable timeoutDisposable;

    public TimeoutCompletableFuture(long timeout, TimeUnit timeUnit) {
        // The timer starts counting in the constructor, so the timeout is measured from
        // construction, not from first use.
        timeoutDisposable = Observable.timer(timeout, timeUnit).doOnNext(this::onTimeout).subscribe();
    }

    private void onTimeout(Long aLong) throws Exception {
        // Goes through the overridden completeExceptionally, which also disposes the timer.
        completeExceptionally(new TimeoutException());

    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        timeoutDisposable.dispose();
        return super.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean complete(T value) {
        timeoutDisposable.dispose();
        return super.complete(value);
    }

    @Override
    public boolean completeExceptionally(Throwable ex) {
        timeoutDisposable.dispose();
        return super.completeExceptionally(ex);
    }
}
