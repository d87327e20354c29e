/*
 * Wraps a value callback and an optional error handler into a Subscriber. Once a disposable is
 * set, the first value or error also disposes it, so the subscription ends after one delivery.
 */
package com.oplus.nearx.cloudconfig.observable

class RealSubscriber<T>(
    private val subscriber: (T) -> Unit,
    private val errorHandler: ((Throwable) -> Unit)?,
) : Subscriber<T> {

    private var disposable: Disposable? = null
    override fun invoke(value: T) {
        onNext(value)
    }

    override fun onError(e: Throwable) {
        errorHandler?.invoke(e)
        disposable?.dispose()
    }

    fun onNext(o: T) {
        subscriber.invoke(o)
        disposable?.dispose()
    }

    fun setDisposable(disposable: Disposable) {
        this.disposable = disposable
    }

}
