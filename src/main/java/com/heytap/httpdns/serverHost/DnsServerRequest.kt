package com.heytap.httpdns.serverHost

/** The server's answer: status code, message and body. */
class ServerHostResponse(private val code: Int, private val message: String, private val body: String?) {
    fun isSuccess(): Boolean = code == 200

    fun message(): String = message

    fun body(): String? = body
}

/**
 * One request to the HTTP DNS server: path, query and headers, the check that an answer must pass,
 * and the parser of its result. With tryEveryHost the client asks each server host in turn until
 * one answers and passes the check.
 */
class DnsServerRequest<T>(
    private val path: String,
    val tryEveryHost: Boolean,
    val headers: MutableMap<String, String> = mutableMapOf(),
    val query: MutableMap<String, String> = mutableMapOf()
) {
    private val checks = mutableListOf<(ServerHostResponse?) -> Boolean>()
    private var parser: (ServerHostResponse?) -> T? = { null }

    fun path(): String = path

    fun addResponseCheck(check: (ServerHostResponse?) -> Boolean): DnsServerRequest<T> = apply { checks.add(check) }

    fun setResultParser(parser: (ServerHostResponse?) -> T?): DnsServerRequest<T> = apply { this.parser = parser }

    fun isAccepted(response: ServerHostResponse?): Boolean = checks.all { it(response) }

    fun parse(response: ServerHostResponse?): T? = parser(response)
}
