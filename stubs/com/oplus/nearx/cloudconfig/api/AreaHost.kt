// Stand-in for the cloud config SDK's api package (absent from the tree): only the members its callers use.
package com.oplus.nearx.cloudconfig.api

import com.oplus.nearx.cloudconfig.CloudConfigCtrl

/** Where a controller checks for config updates. */
interface AreaHost {
    val configUrl: String

    fun host(): String = configUrl

    fun bindCloudConfig(cloudConfig: CloudConfigCtrl)
}
