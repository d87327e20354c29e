package com.heytap.httpdns.env

/** Settings of the HTTP DNS part, given by the app that sets up the network core. */
class HttpDnsConfig @JvmOverloads constructor(
    val enable: Boolean = false,
    val region: String = "",
    val appId: String = "",
    val appVersion: String = "",
    val aug: String = "",
    val innerWhiteList: List<String>? = null,
    val enableDnUnitSet: Boolean = false,
    val useHttps: Boolean = true
) {
    /** The domain unit this app asks for; blank for none. */
    val domainUnit: String
        get() = aug

    fun country(): String = region
}
