// Stand-in for the cloud config SDK's api package (absent from the tree): only the members its callers use.
package com.oplus.nearx.cloudconfig.api

import com.oplus.nearx.cloudconfig.CloudConfigCtrl

/**
 * The server areas. Each area's update url is a setting: the system property
 * cloudconfig.<area>.url (e.g. cloudconfig.cn.url), empty when unset.
 */
enum class AreaCode {
    CN, EU, SA, SEA;

    fun areaHost(): AreaHost = object : AreaHost {
        override val configUrl: String
            get() = System.getProperty("cloudconfig.${name.lowercase()}.url", "")

        override fun bindCloudConfig(cloudConfig: CloudConfigCtrl) {
        }
    }
}
