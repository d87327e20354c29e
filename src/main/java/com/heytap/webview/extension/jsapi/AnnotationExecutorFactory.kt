/*
 * Walks the host's class and then each superclass, stopping before Any, looking for a declared
 * method with a matching @JsApi name and exactly the parameters (JsApiObject, IJsApiCallback). The
 * first match is wrapped together with the annotation's uiThread flag.
 */
package com.heytap.webview.extension.jsapi

import java.lang.reflect.Method

/** Finds the host's own @JsApi method for a call name, "product.method" or "method". */
internal class AnnotationExecutorFactory(private val host: Any) {

    fun createJsApiExecutor(name: String): ExecutorInfo? {
        var clazz: Class<*>? = host.javaClass
        // declaredMethods includes private methods but not inherited ones, so the loop climbs the
        // superclasses, and a match in a subclass wins over one in its parent.
        while (clazz != null && clazz != Any::class.java) {
            for (method in clazz.declaredMethods) {
                val api = method.getAnnotation(JsApi::class.java) ?: continue
                // A method with a matching name but other parameters is skipped and the search
                // goes on; null comes back when nothing fits.
                if (fullName(api) == name && takesApiArguments(method)) {
                    return ExecutorInfo(AnnotationExecutor(host, method), api.uiThread)
                }
            }
            clazz = clazz.superclass
        }
        return null
    }

    /**
     * Product "a" with method "b" gives "a.b", and an empty product gives just "b".
     */
    private fun fullName(api: JsApi) = if (api.product.isEmpty()) api.method else api.product + "." + api.method

    private fun takesApiArguments(method: Method): Boolean {
        val types = method.parameterTypes
        return types.size == 2 && types[0] == JsApiObject::class.java && types[1] == IJsApiCallback::class.java
    }
}
