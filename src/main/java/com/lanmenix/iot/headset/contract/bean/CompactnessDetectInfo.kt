/*
 * Serializable record of one earbud role and its compactness status int; equality and hashing both
 * use the two fields together.
 */
package com.lanmenix.iot.headset.contract.bean

import java.io.Serializable

data class CompactnessDetectInfo(
    val role: HeadsetRole,
    @SettingsInfo.CompactnessStatusValue val compactStatus: Int
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CompactnessDetectInfo) return false

        if (role != other.role) return false
        if (compactStatus != other.compactStatus) return false

        return true
    }

    override fun hashCode(): Int {
        var result = role.hashCode()
        // The status int is added directly because an Int's hash code is the value itself.
        result = 31 * result + compactStatus
        return result
    }
}
