/*
 * Reads the provider again on each subscribe and hands the value on unless it is null.
 */
package com.oplus.nearx.cloudconfig.observable

class JustOnSubscribe<T>(private val valueProvider: () -> T) : OnSubscribe<T> {
    override fun subscribe(subscriber: (T) -> Unit) {
        Observable.deliver(subscriber, valueProvider.invoke())
    }
}
