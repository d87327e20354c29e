package com.heytap.webview.extension.jsapi

import org.json.JSONObject

/**
 * A jsApi was executed, the result notice JavaScript
 * using callback object. If method has been execute success,
 * you can tell JS side that with success() method. like :
 * <pre>
 *     callback.success(JSONObject());
 * </pre>
 * if method failed, you can tell JS side that with fail() method.
 */
interface IJsApiCallback {

    /**
     * Defaults to an empty JSONObject, so success() needs no argument.
     */
    fun success(msg: JSONObject = JSONObject())

    /**
     * Executors in this package always pass code 1.
     */
    fun fail(code: Any, message: String)

    @Deprecated("use success() or fail()")
    operator fun invoke(msg: Any)
}
