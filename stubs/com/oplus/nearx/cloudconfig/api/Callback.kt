// Stand-in for the cloud config SDK's api package (absent from the tree): only the members its callers use.
package com.oplus.nearx.cloudconfig.api

/** Told when a config's data has loaded or failed. */
interface Callback<T> {
    fun onConfigDataLoaded(result: T)

    fun onConfigDataFailed(t: Throwable)
}
