/*
 * Collects method, query parameters, headers, options and body in a builder. build then appends
 * the encoded query string to the given URL and creates the immutable request.
 */
package com.oplus.nearx.track.internal.upload.net.model

import java.net.URLEncoder

/** One HTTP request of the track SDK: method, URL with query parameters, headers and body. */
class TrackRequest private constructor(
    val method: String,
    val url: String,
    val header: Map<String, String>,
    val options: Map<String, Any>,
    val body: ByteArray?
) {
    class Builder {
        private var method = "GET"
        /**
         * Insertion order is kept, so parameters appear in the query in the order they were added.
         */
        private val params = LinkedHashMap<String, String>()
        private val header = LinkedHashMap<String, String>()
        private var options: Map<String, Any> = emptyMap()
        private var body: ByteArray? = null

        fun setMethod(method: String) = apply { this.method = method }

        fun addParam(key: String, value: String) = apply { params[key] = value }

        /**
         * Adding the same key twice keeps only the last value.
         */
        fun addHeader(key: String, value: String) = apply { header[key] = value }

        fun setOptions(options: Map<String, Any>) = apply { this.options = options }

        fun setBody(body: ByteArray) = apply { this.body = body }

        fun build(url: String): TrackRequest {
            val query = params.entries.joinToString("&") {
                // Keys and values are URL-encoded as UTF-8. A space, for example, becomes "+".
                URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
            }
            // With params a=1 and b=2, "u" becomes "u?a=1&b=2", and "u?k=v" becomes
            // "u?k=v&a=1&b=2". With no params, the URL is left as given.
            val fullUrl = if (query.isEmpty()) url else url + (if (url.contains('?')) "&" else "?") + query
            return TrackRequest(method, fullUrl, header, options, body)
        }
    }
}
