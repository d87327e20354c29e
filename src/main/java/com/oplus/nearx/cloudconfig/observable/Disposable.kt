package com.oplus.nearx.cloudconfig.observable

/** Ends one subscription to an [Observable]. */
interface Disposable {
    fun dispose()
}
