/*
 * Lets a subscriber receive failures separately from its delivered values.
 */
package com.oplus.nearx.cloudconfig.observable

interface OnErrorSubscriber {
    fun onError(error: Throwable)
}
