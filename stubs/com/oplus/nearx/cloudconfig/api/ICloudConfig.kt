// Stand-in for the cloud config SDK's api package (absent from the tree): only the members its callers use.
package com.oplus.nearx.cloudconfig.api

interface ICloudConfig {
    /** The product id with its version. */
    fun getProductKey(): Pair<String, Int>

    fun isDebug(): Boolean

    fun checkUpdateNow(): Boolean
}
