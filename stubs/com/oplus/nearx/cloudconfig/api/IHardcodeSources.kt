// Stand-in for the cloud config SDK's api package (absent from the tree): only the members its callers use.
package com.oplus.nearx.cloudconfig.api

/** A config package shipped with the app (an asset), read when the engine starts. */
interface IHardcodeSources {
    fun getBytes(): ByteArray
}
