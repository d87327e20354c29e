/*
 * Identifies one config by its id, type and version. Two instances are equal only when all three
 * values match, so it can serve as a map key or set member.
 */
package com.oplus.nearx.cloudconfig.bean

class ConfigData(
    val configId: String,
    val configType: Int,
    val configVersion: Int
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConfigData) return false

        if (configId != other.configId) return false
        if (configType != other.configType) return false
        if (configVersion != other.configVersion) return false

        return true
    }

    override fun hashCode(): Int {
        var result = configId.hashCode()
        // Uses the usual 31-multiplier fold, so swapping the type and version values changes the
        // hash.
        result = 31 * result + configType
        result = 31 * result + configVersion
        return result
    }

    override fun toString(): String {
        return "ConfigData(configId=$configId, configType=$configType, configVersion=$configVersion)"
    }
}
