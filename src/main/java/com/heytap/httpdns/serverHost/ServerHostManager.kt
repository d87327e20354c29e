/*
 * Builds the ordered list of HTTP DNS server hosts to try. An override read from a system
 * property, when one is set, goes ahead of the standard host, which the environment's API mode
 * picks.
 */
package com.heytap.httpdns.serverHost

import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.ApiEnv
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.env.EnvironmentVariant
import com.heytap.httpdns.env.HttpDnsConfig
import com.heytap.nearx.taphttp.statitics.HttpStatHelper

/** The HTTP DNS server hosts for the environment; the httpdns.server setting comes first. */
class ServerHostManager(
    private val env: EnvironmentVariant,
    private val dnsConfig: HttpDnsConfig,
    private val deviceResource: DeviceResource,
    private val dnsDao: HttpDnsDao,
    private val statHelper: HttpStatHelper?
) {
    fun serverHosts(): List<String> {
        val setting = System.getProperty(ServerConstants.SERVER_HOST_PROPERTY)
        val standard = if (env.apiEnv == ApiEnv.RELEASE) ServerConstants.RELEASE_HOST else ServerConstants.TEST_HOST
        return listOfNotNull(setting?.takeIf { it.isNotBlank() }?.trimEnd('/'), standard)
    }
}
