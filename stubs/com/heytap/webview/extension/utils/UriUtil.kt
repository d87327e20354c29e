// Stand-in for com.heytap.webview.extension.utils.UriUtil of the web view extension SDK (not in the
// tree, served by no registry).
package com.heytap.webview.extension.utils

import android.net.Uri

object UriUtil {
    /** Pages that load in a web view: http and https. */
    fun isNetworkUri(uri: Uri): Boolean = uri.scheme.equals("http", true) || uri.scheme.equals("https", true)
}
