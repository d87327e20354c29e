package com.heytap.webview.extension.jsapi

/**
 * Destination default JsApi executor, if method has not found,
 * it will be execute UnsupportedOperationExecutor.
 */
internal class UnsupportedOperationExecutor : IJsApiExecutor {
    /**
     * Same code and message as AnnotationExecutor failures, so JavaScript cannot tell them apart.
     */
    override fun execute(
        fragment: IJsApiFragmentInterface,
        apiArguments: JsApiObject,
        callback: IJsApiCallback
    ) = callback.fail(1, "unsupported operation!")
}
