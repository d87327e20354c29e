// Stand-in for the cloud config SDK's api package (absent from the tree): only the members its callers use.
package com.oplus.nearx.cloudconfig.api

/** One step of fetching a config (download, verify, unpack). */
interface ICloudStepTask {
    fun execute(): Any?

    fun configCodeText(): String = ""
}
