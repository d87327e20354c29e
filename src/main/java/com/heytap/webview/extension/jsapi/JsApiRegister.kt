package com.heytap.webview.extension.jsapi

object JsApiRegister {
    /**
     * Shared by every JsApiManager in the process.
     */
    private val executorMap = mutableMapOf<String, Class<out IJsApiExecutor>>()
    /**
     * Register JsApi to android system, it will be call the
     * JsApi method, if [fullMethodName] is [JavaScript] caller
     * set to window object property name.
     * @param fullMethodName String, JavaScript caller
     * @param clazz Class<out IJsApiExecutor>
     * @see Class<out IJsApiExecutor>
     */
    fun registerJsApiExecutor(fullMethodName: String, clazz: Class<out IJsApiExecutor>) {
        // Re-registering a name replaces the earlier class, but managers that already cached that
        // name keep using the old executor.
        executorMap[fullMethodName] = clazz
    }

    /**
     * Get a [IJsApiExecutor] from [fullMethodName],
     * if [fullMethodName] is unregister, return null value.
     * @param fullMethodName String, JavaScript caller
     * @return Class<out IJsApiExecutor>?
     */
    internal fun getJsApiExecutor(fullMethodName: String): Class<out IJsApiExecutor>? = executorMap[fullMethodName]
}
