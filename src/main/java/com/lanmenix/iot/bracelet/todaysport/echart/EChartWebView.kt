/*
 * Wraps a WebView that loads a local ECharts page and, once it has loaded, calls a JavaScript init
 * function with the chart data. Which call is made depends on the loaded URL, and only two bundled
 * asset pages get a call.
 */
package com.lanmenix.iot.bracelet.todaysport.echart

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import com.google.gson.JsonArray

/**
 * @Title:  ECharts
 * @Description:  该类主要是二次封装webView,与h5，js进行交互
 */
class EChartWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    init {
        // Required for the later "javascript:" URLs to run the chart init functions.
        settings.javaScriptEnabled = true
    }


    /**
     * 加载chart
     *@param urlPath echart地址
     *@param jsonData 传递给echart的参
     *@param viewType 类型
     */
    fun loadPage(urlPath: String, jsonData: JsonArray, viewType: String, dataType: Int) {
        // The client is installed before loadUrl, so the load callback, which receives the URL and
        // is compared against asset paths, is not missed.
        setWebViewClient(EChartWebViewClient {
            post {
                if ("file:///android_asset/stepBarChart.html" == it) {
                    // The JsonArray is formatted through its JSON text; the step chart takes
                    // viewType and dataType too.
                    loadUrl(String.format("javascript:initEchartForBarOfCategory(%s,%s,%d)", jsonData, viewType, dataType))
                } else if ("file:///android_asset/todayStandNumBarChar.html" == it) {
                    // The stand-count chart uses only the data and viewType; dataType is ignored
                    // for this page.
                    loadUrl(String.format("javascript:initEchartForBarOfCategory(%s,%s)", jsonData,viewType))
                }
            }
        })
        loadUrl(urlPath)
    }


}
