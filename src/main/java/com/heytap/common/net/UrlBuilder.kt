/*
 * Collects query parameters for a base URL and renders them as a sorted, URL-encoded query string.
 * build sorts the stored list in place by key, encodes only the values with UTF-8, and joins the
 * result onto the URL with "?" or "&".
 */
package com.heytap.common.net

import android.util.Pair
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Collections

class UrlBuilder {

    private val url: String

    /**
     * Duplicate keys are kept; the stable sort in build leaves them in insertion order.
     */
    private val params: MutableList<Pair<String, String?>> = ArrayList()

    constructor(mUrl: String) {
        this.url = mUrl
    }

    companion object {

        private val PARAMS_COMPARATOR: Comparator<Pair<String, String?>> =
            ParamsComparator

        /**
         * Example: "h/p" gives "h/p?q", "h/p?a=1" gives "h/p?a=1&q", and "h/p?a=1&" gives
         * "h/p?a=1&q".
         */
        private fun appendQuery(url: String, query: String): String {
            return when {
                url.contains("?") -> {
                    if (url.endsWith("&")) {
                        url + query
                    } else {
                        "$url&$query"
                    }
                }
                else -> {
                    "$url?$query"
                }
            }
        }

        fun create(url: String): UrlBuilder {
            return UrlBuilder(url)
        }
    }

    fun addParam(
        key: String?,
        value: String
    ): UrlBuilder {
        // A null or empty key is dropped silently.
        if (key != null && key.isNotEmpty()) {
            val param: Pair<String, String?> = Pair(key, value)
            params.add(param)
        }
        return this
    }

    /**
     * Unlike addParam, this adds every entry without checking its key.
     */
    fun addParams(queryParams: Map<String?, String?>?): UrlBuilder {
        if (null != queryParams && queryParams.isNotEmpty()) {
            for (key: String? in queryParams.keys) {
                params.add(Pair(key, queryParams[key]))
            }
        }
        return this
    }

    @Throws(IllegalArgumentException::class)
    fun build(): String {
        // With no parameters the URL is returned unchanged, without any "?".
        if (params.isEmpty()) return url

        Collections.sort(params,
            PARAMS_COMPARATOR)

        val buf = StringBuilder()

        try {
            for (pair in params) {
                if (buf.isNotEmpty()) {
                    buf.append("&")
                }

                val value = pair.second
                // A null or empty value still emits "key=". Keys are appended unencoded. Example:
                // b=2 and a="x y" give "a=x+y&b=2".
                if (null == value || value.isEmpty()) {
                    buf.append(pair.first)
                    buf.append("=")
                } else {
                    buf.append(pair.first)
                    buf.append("=")
                    buf.append(URLEncoder.encode(value, "UTF-8"))
                }
            }
        } catch (e: UnsupportedEncodingException) {
            throw IllegalArgumentException(e.message)
        }

        return appendQuery(url, buf.toString())
    }
}
