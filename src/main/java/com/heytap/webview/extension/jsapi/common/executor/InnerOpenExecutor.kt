/*
 * Handles a page's request to open a url. An empty url fails at once, a network uri goes with its
 * style and ext values to the handler set through onNetworkUri, and any other uri goes to
 * WebExtRouter as a deep link. onNetworkUri must be called before execute, or a network uri is
 * reported as a success without being handed on.
 */
package com.heytap.webview.extension.jsapi.common.executor

import android.net.Uri
import android.os.Bundle
import com.heytap.webview.extension.activity.WebExtRouter
import com.heytap.webview.extension.fragment.WebExtFragment
import com.heytap.webview.extension.jsapi.IJsApiCallback
import com.heytap.webview.extension.jsapi.JsApiObject
import com.heytap.webview.extension.utils.UriUtil

/**
 * The page's "open" call: {"url": ..., "style": ..., "ext": {...}}. A web page goes to the
 * onNetworkUri handler; any other uri is started as a deep link.
 */
class InnerOpenExecutor(
    private val fragment: WebExtFragment,
    private val apiObject: JsApiObject,
    private val callback: IJsApiCallback
) {
    private var networkUriHandler: ((Uri, String?, Bundle) -> Unit)? = null

    fun onNetworkUri(handler: (uri: Uri, style: String?, ext: Bundle) -> Unit): InnerOpenExecutor =
        apply { networkUriHandler = handler }

    fun execute() {
        val url = apiObject.getString("url")
        if (url.isEmpty()) {
            callback.fail(1, "url is empty")
            return
        }
        val uri = Uri.parse(url)
        if (UriUtil.isNetworkUri(uri)) {
            val ext = Bundle()
            // Every ext value is copied as a string, so {"n": 1} becomes "1". A missing ext, or
            // one that is not an object, leaves the bundle empty.
            apiObject.getJSONObject("ext")?.let { json ->
                json.keys().forEach { key -> ext.putString(key, json.optString(key)) }
            }
            // An empty or absent style is passed on as null.
            networkUriHandler?.invoke(uri, apiObject.getString("style").ifEmpty { null }, ext)
            callback.success()
        } else {
            // When the fragment has no activity, the call ends here with neither success nor fail.
            val context = fragment.activity ?: return
            // Fail code 1 is the same code used for an empty url.
            if (WebExtRouter().setUri(uri).startDeepLink(context)) callback.success() else callback.fail(1, "no app opens $url")
        }
    }
}
