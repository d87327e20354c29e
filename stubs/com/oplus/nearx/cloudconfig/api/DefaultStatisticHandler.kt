// Stand-in for the cloud config SDK's api package (absent from the tree): only the members its callers use.
package com.oplus.nearx.cloudconfig.api

import android.content.Context
import com.oplus.common.Logger

/** Used when the app sets no statistics handler: the events go to the log only. */
class DefaultStatisticHandler(private val context: Context, private val logger: Logger) : StatisticHandler {
    override fun onEvent(context: Context, appId: Int, categoryId: String, eventId: String, map: Map<String, String>) {
        logger.d("Statistics", "event [$appId/$categoryId/$eventId] $map")
    }
}
