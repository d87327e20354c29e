package com.heytap.webview.extension.jsapi

/** Runs one JS API call for a web page and answers through the callback. */
interface IJsApiExecutor {
    fun execute(fragment: IJsApiFragmentInterface, apiArguments: JsApiObject, callback: IJsApiCallback)
}
