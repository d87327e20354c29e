package com.oplus.nearx.track.internal.remoteconfig

/**
 * The upload domains shared by every app id: the BIZ and TECH hosts of the global domain config.
 * An app whose own remote config names no domain uploads to these.
 */
object RemoteGlobalConfigManager {

    @Volatile
    private var bizDomain = ""

    @Volatile
    private var techDomain = ""

    @JvmStatic
    fun getBizDomain(): String = bizDomain

    @JvmStatic
    fun getTechDomain(): String = techDomain

    /** Takes the domains of the global domain config, as the cloud config hands them in. */
    @JvmStatic
    fun setGlobalDomain(bizDomain: String, techDomain: String) {
        this.bizDomain = bizDomain
        this.techDomain = techDomain
    }
}
