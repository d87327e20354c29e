package com.heytap.httpdns.serverHost

/** Where the HTTP DNS servers are and what they answer on. */
object ServerConstants {
    /** A setting (system property) that points the client at another server, e.g. http://127.0.0.1:8080. */
    const val SERVER_HOST_PROPERTY = "httpdns.server"

    const val RELEASE_HOST = "https://httpdns.example"
    const val TEST_HOST = "https://httpdns-test.example"

    object HttpDnsPath {
        /** Comma-separated hosts that may use HTTP DNS. */
        const val whiteListPath = "/v1/domain/white_list"

        /** The addresses and unit set of one host (query dn), as JSON. */
        const val dnsListPath = "/v1/domain/dns"
    }
}
