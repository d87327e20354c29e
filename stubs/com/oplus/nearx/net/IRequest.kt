// Stand-in for the platform network SDK's request (com.oplus.nearx.net is not served by any registry):
// only the members the cloud config code calls. A GET to url with headers; configs holds the timeouts.
package com.oplus.nearx.net

class IRequest private constructor(
    private val url: String,
    private val header: Map<String, String>,
    private val configs: Map<String, Any>
) {
    fun url(): String = url

    fun header(): Map<String, String> = header

    fun configs(): Map<String, Any> = configs

    class Builder {
        private var url = ""
        private val header = LinkedHashMap<String, String>()
        private val configs = LinkedHashMap<String, Any>()

        fun url(url: String): Builder {
            this.url = url
            return this
        }

        fun addHeader(key: String, value: String): Builder {
            header[key] = value
            return this
        }

        /** Milliseconds; a value <= 0 keeps the client's own timeout. */
        fun setTimeout(connectTimeout: Int, readTimeout: Int, writeTimeout: Int): Builder {
            configs[CONNECT_TIMEOUT] = connectTimeout
            configs[READ_TIMEOUT] = readTimeout
            configs[WRITE_TIMEOUT] = writeTimeout
            return this
        }

        fun build(): IRequest = IRequest(url, header.toMap(), configs.toMap())
    }

    companion object {
        const val CONNECT_TIMEOUT = "connect_timeout"
        const val READ_TIMEOUT = "read_timeout"
        const val WRITE_TIMEOUT = "write_timeout"
    }
}
