/*
 * Supplies an AreaHost with a URL fixed at construction; binding to a controller does nothing.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.AreaHost

internal class FixedAreaCodeHost(override val configUrl: String): AreaHost {
    override fun bindCloudConfig(cloudConfig: CloudConfigCtrl) {
    }
}
