/*
 * An OnSubscribe that hands nothing to its subscriber, so no value arrives.
 */
package com.oplus.nearx.cloudconfig.observable

class EmptyOnSubscribe<T> : OnSubscribe<T> {
    override fun subscribe(subscriber: (T) -> Unit) {
        // delivers nothing
    }

}
