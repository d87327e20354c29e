// Stand-in for the cloud config SDK's api package (absent from the tree): only the members its callers use.
package com.oplus.nearx.cloudconfig.api

import com.oplus.nearx.cloudconfig.anotation.Config

/** Names the config (code, type) that a service interface reads. */
interface ConfigParser {
    fun getConfigInfo(service: Class<*>): Pair<String, Int>

    companion object {
        /** Reads the service's @Config; a service without one names no config ("", 0). */
        val DEFAULT: ConfigParser = object : ConfigParser {
            override fun getConfigInfo(service: Class<*>): Pair<String, Int> =
                service.getAnnotation(Config::class.java)?.let { it.configCode to it.type } ?: ("" to 0)
        }
    }
}
