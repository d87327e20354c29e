package com.lanmenix.iot.bracelet.todaysport.echart

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Hands the URL of each page that finished loading to its owner, which then gives that chart page
 * its data.
 */
class EChartWebViewClient(private val onPageLoaded: (String) -> Unit) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        url?.let(onPageLoaded)
    }
}
