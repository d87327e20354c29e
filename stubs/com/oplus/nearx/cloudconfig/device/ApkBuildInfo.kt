// Stand-in for the cloud config SDK's device package (absent from the tree): only the members its callers use.
package com.oplus.nearx.cloudconfig.device

/**
 * What the app tells about its build: the channel, the build number and the region it is built
 * for (empty: the device's own region).
 */
class ApkBuildInfo(
    val channelId: String = "",
    val buildNo: String = "",
    val regionCode: String = ""
) {
    fun buildKey(productId: String): BuildKey = BuildKey(productId, channelId, buildNo, regionCode)
}
