package com.heytap.webview.extension

import android.content.Context
import com.heytap.webview.extension.activity.RouterData

/** Settings of the web view extension. */
object WebExtManager {
    /** Set by the app to start some pages itself; by default WebExtRouter starts every page. */
    @JvmStatic
    var routerInterceptor: RouterInterceptor = RouterInterceptor { _, _ -> false }
}

/** True when it has started the page itself. */
fun interface RouterInterceptor {
    fun intercept(context: Context, data: RouterData): Boolean
}
