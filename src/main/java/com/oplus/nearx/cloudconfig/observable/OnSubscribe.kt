package com.oplus.nearx.cloudconfig.observable

/**
 * a callback contains the subscribe action for [Observable]
 */
interface OnSubscribe<T> {

    /**
     * when observable subscribe by one subscriber, this action will be callback.
     */
    fun subscribe(subscriber: (T) -> Unit)
}
