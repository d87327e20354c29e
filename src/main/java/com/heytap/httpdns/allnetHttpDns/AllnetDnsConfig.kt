package com.heytap.httpdns.allnetHttpDns

/** Settings of the all-network HTTP DNS: off unless the app turns it on with its keys. */
class AllnetDnsConfig @JvmOverloads constructor(
    val enable: Boolean = false,
    val appId: String = "",
    val appSecret: String = "",
    val appVersion: String = "",
    val externalDns: AllnetHttpDnsCallback? = null
)
