/*
 * Routes a JavaScript call by method name to an executor and runs it on the thread that executor
 * asks for. Lookup tries the annotation factory first, then classes registered in JsApiRegister,
 * and caches each hit for this manager. Names that resolve to nothing fall back to an executor
 * that reports failure. execute drops the call when the fragment has no activity, but post does
 * not check this.
 */
package com.heytap.webview.extension.jsapi

import com.heytap.webview.extension.utils.ThreadUtil
import org.json.JSONObject

/**
 * [JsApiManager] is [JsApi] collector, [Fragment]
 * is bind it. if you register a method from [JsApi],
 * that will be managed by [JsApiManager].
 *
 * @constructor JsApiManager
 *
 */
class JsApiManager(private val fragment: IJsApiFragmentInterface) {
    /**
     * Only found executors are stored, so unknown names are looked up again on every call.
     */
    private val jsApiExecutors = mutableMapOf<String, ExecutorInfo>()
    private val annotationFactory = AnnotationExecutorFactory(fragment)

    /**
     * Get a callback and execute this method
     * @param methodName String
     * @param arguments String
     */
    fun execute(methodName: String?, arguments: String?, callback: IJsApiCallback) =
        if (fragment.getActivity() != null) {
            val execInfo = executorInfo(methodName)
            ThreadUtil.execute(execInfo.uiThread) {
                // Missing arguments are parsed as an empty JSON object "{}".
                execInfo.executor.execute(fragment, JsApiObject(arguments ?: "{}"), callback)
            }
            // Both branches yield Unit so the expression-bodied function returns Unit.
            Unit
        } else {
            Unit
        }

    // 根据名称获取方法
    private fun executorInfo(methodName: String?): ExecutorInfo {
        val name = methodName ?: ""
        var info: ExecutorInfo? = jsApiExecutors[methodName]
        if (info == null) {
            info = annotationFactory.createJsApiExecutor(name)
            if (info != null) {
                jsApiExecutors[name] = info
            }
        }
        if (info == null) {
            info = newInstance(name)
            if (info != null) {
                jsApiExecutors[name] = info
            }
        }
        // The fallback is uiThread = true and is never cached.
        return info ?: ExecutorInfo(UnsupportedOperationExecutor(), true)
    }

    // 执行方法
    fun post(methodName: String?, arguments: JSONObject?, callback: IJsApiCallback) {
        val info = executorInfo(methodName)
        ThreadUtil.post(info.uiThread) {
            // Null arguments become an empty JsApiObject, not an error.
            info.executor.execute(fragment, arguments?.let { JsApiObject(it) } ?: JsApiObject(), callback)
        }
    }

    // 实例化方法
    private fun newInstance(methodName: String): ExecutorInfo? {
        val clazz = JsApiRegister.getJsApiExecutor(methodName)
        if (clazz != null) {
            val api = clazz.getAnnotation(JsApi::class.java)
            return try {
                // uiThread comes from the class's JsApi annotation and defaults to true without
                // one; instantiation failures return null, so the caller falls back to the
                // unsupported executor.
                clazz.newInstance()?.let { ExecutorInfo(it, api?.uiThread ?: true) }
            } catch (e: InstantiationException) {
                null
            } catch (e: IllegalAccessException) {
                null
            }
        }
        return null
    }
}
