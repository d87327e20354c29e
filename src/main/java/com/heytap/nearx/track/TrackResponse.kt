/*
 * Holds a response whose body is fetched lazily through a supplied function.
 */
package com.heytap.nearx.track

data class TrackResponse(internal val code: Int,
                         internal val message: String,
                         private val header: Map<String, String>,
                         private val bodyFunction: () -> ByteArray?,
                         private val contentLengthFunction: () -> Long,
                         private val configs: Map<String, Any>
) {

    private var body: ByteArray? = null

    /**
     * Only status 200 counts, so other 2xx codes return false.
     */
    fun success() = code == 200

    /**
     * A null body is cached as an empty array, so bodyFunction is not called again.
     */
    fun getBody(): ByteArray {
        // the body is read once and cached
        return body ?: (bodyFunction() ?: ByteArray(0)).also { body = it }
    }
}
