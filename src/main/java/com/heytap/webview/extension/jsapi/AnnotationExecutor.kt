package com.heytap.webview.extension.jsapi

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Third　party developer use [JsApi] register JsApi background,
 * [AnnotationExecutor] will be used.
 *
 * @constructor AnnotationExecutor
 * @param any Any
 * @param method Method
 *
 */
internal class AnnotationExecutor(private val any: Any, private val method: Method) : IJsApiExecutor {
    override fun execute(fragment: IJsApiFragmentInterface, apiArguments: JsApiObject, callback: IJsApiCallback) {
        try {
            // Lets annotated methods that are not public still be invoked through reflection.
            method.isAccessible = true
            method.invoke(any, apiArguments, callback)
        } catch (e: IllegalAccessException) {
            callback.fail(1, "unsupported operation!")
        } catch (e: InvocationTargetException) {
            // Exceptions thrown by the handler itself arrive wrapped here, so they report the same
            // failure as an unsupported call.
            callback.fail(1, "unsupported operation!")
        }
    }
}
