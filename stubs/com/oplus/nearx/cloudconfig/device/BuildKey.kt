// Stand-in for the cloud config SDK's device package (absent from the tree): only the members its callers use.
package com.oplus.nearx.cloudconfig.device

/**
 * Key of a shared CloudConfigCtrl: one instance per product and apk build (channel, build number,
 * region).
 */
data class BuildKey(
    val productId: String,
    val channelId: String,
    val buildNo: String,
    val regionCode: String
)
