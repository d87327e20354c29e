/*
 * Immutable UI model for one custom EQ entry, holding its name, selection flag and id, and
 * compared by all three fields.
 */
package com.lanmenix.iot.headset.activity.customeq

data class CustomEqUIBean(
 val name: String ?="",//default ""
 val isSelect: Boolean = false,//default false
 val eqId :  Int =  0
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CustomEqUIBean

        if (name != other.name) return false
        if (isSelect != other.isSelect) return false
        return eqId == other.eqId
    }

    /**
     * Combines the three fields with multiplier 31, matching equals, so equal beans get equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + isSelect.hashCode()
        result = 31 * result + eqId
        return result
    }
}
