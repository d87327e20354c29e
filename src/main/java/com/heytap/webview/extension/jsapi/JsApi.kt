package com.heytap.webview.extension.jsapi

/**
 * Marks a JS API: on a fragment's method (called with a JsApiObject and an IJsApiCallback), or on an
 * IJsApiExecutor class. Pages call it as "product.method", or just "method" when product is empty.
 */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsApi(val method: String, val product: String = "", val uiThread: Boolean = true)
