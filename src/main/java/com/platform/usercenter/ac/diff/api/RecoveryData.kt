/*
 * A value object that describes an app for recovery: package, version, label and optional icon
 * bytes. equals and hashCode are overridden so that two instances with equal icon bytes match. The
 * generated data-class versions would compare the ByteArray by reference.
 */
package com.platform.usercenter.ac.diff.api

data class RecoveryData(
    val pkg: String?,
    val versionCode: Long,
    val versionName: String,
    val label: String,
    val icon: ByteArray?
) {
    // arrays are compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RecoveryData

        if (pkg != other.pkg) return false
        if (versionCode != other.versionCode) return false
        if (versionName != other.versionName) return false
        if (label != other.label) return false
        if (!icon.contentEquals(other.icon)) return false

        return true
    }

    override fun hashCode(): Int {
        // A null pkg hashes to 0, and contentHashCode also accepts a null icon.
        var result = pkg?.hashCode() ?: 0
        result = 31 * result + versionCode.hashCode()
        result = 31 * result + versionName.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + icon.contentHashCode()
        return result
    }
}
