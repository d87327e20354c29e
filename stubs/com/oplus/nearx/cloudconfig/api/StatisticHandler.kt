// Stand-in for the cloud config SDK's api package (absent from the tree): only the members its callers use.
package com.oplus.nearx.cloudconfig.api

import android.content.Context

/** The app's receiver of the engine's statistics events. */
interface StatisticHandler {
    fun onEvent(context: Context, appId: Int, categoryId: String, eventId: String, map: Map<String, String>)
}
