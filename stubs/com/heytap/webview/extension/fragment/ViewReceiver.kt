// Stand-in for com.heytap.webview.extension.fragment.ViewReceiver of the web view extension SDK (not in
// the tree, served by no registry).
package com.heytap.webview.extension.fragment

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

/** What a style fragment hands its host: the root view, the web view in it, and the status layer. */
class ViewReceiver {
    internal var root: View? = null
    internal var webView: WebView? = null
    internal var statusLayer: ViewGroup? = null

    fun receiveRoot(root: View): ViewReceiver = apply { this.root = root }

    fun receiveWebView(webView: WebView): ViewReceiver = apply { this.webView = webView }

    fun receiveStatusLayer(statusLayer: ViewGroup): ViewReceiver = apply { this.statusLayer = statusLayer }
}
