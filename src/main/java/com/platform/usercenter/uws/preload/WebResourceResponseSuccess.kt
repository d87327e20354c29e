/*
 * Successful outcome of a web resource load, holding the response and an optional URL.
 */
package com.platform.usercenter.uws.preload

import android.webkit.WebResourceResponse

data class WebResourceResponseSuccess(
    val response: WebResourceResponse,
    val url: String?
) :
    WebResourceResponseResult()
