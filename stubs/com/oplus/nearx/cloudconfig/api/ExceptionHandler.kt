// Stand-in for the cloud config SDK's api package (absent from the tree): only the members its callers use.
package com.oplus.nearx.cloudconfig.api

/** The app's handler of errors the config engine meets. */
interface ExceptionHandler {
    fun onError(msg: String, throwable: Throwable)
}
