// Stand-in for the platform network SDK's response (com.oplus.nearx.net is not served by any registry):
// status, message, headers and a body read on demand.
package com.oplus.nearx.net

class IResponse(
    private val code: Int,
    private val message: String,
    private val headers: Map<String, String>,
    private val bodyFunction: () -> ByteArray?,
    private val contentLengthFunction: () -> Long,
    val configs: Map<String, Any>
) {
    private val body: ByteArray? by lazy { bodyFunction() }

    fun code(): Int = code

    fun message(): String = message

    fun headers(): Map<String, String> = headers

    fun body(): ByteArray? = body

    fun contentLength(): Long = contentLengthFunction()

    fun isSuccess(): Boolean = code in 200..299
}
