package com.heytap.httpdns.allnetHttpDns

/** An app's own rule for which requests skip the all-network DNS. */
interface AllnetHttpDnsCallback {
    fun isInWhiteList(appId: String, host: String, path: String, tag: String?): Boolean
}
