// Stand-in for the cloud config SDK's api package (absent from the tree): only the members its callers use.
package com.oplus.nearx.cloudconfig.api

import android.content.Context

/** Where the engine's parts report events and errors (the controller, or the data source manager for it). */
interface StatHandler {
    fun reportEvent(context: Context, categoryId: String, eventId: String, map: Map<String, String>)

    fun reportError(msg: String, throwable: Throwable)
}
