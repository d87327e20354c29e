/*
 * Serializable snapshot of one earbud's state: its role and three flags for lying in the box,
 * sitting in the ear and the cover being closed. The left and right helpers are derived only from
 * the role, so both read false when the role is neither of those two.
 */
package com.lanmenix.iot.headset.contract.bean

import java.io.Serializable

data class EarBudsWearStatus(
    val headsetRole: HeadsetRole,
    val inBox: Boolean,
    val inEar: Boolean,
    val coverClose: Boolean
) : Serializable {

    val isLeftEar: Boolean
        get() = headsetRole == HeadsetRole.LEFT_EAR

    val isRightEar: Boolean
        get() = headsetRole == HeadsetRole.RIGHT_EAR

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EarBudsWearStatus) return false

        if (headsetRole != other.headsetRole) return false
        if (inBox != other.inBox) return false
        if (inEar != other.inEar) return false
        if (coverClose != other.coverClose) return false

        return true
    }

    /**
     * The hash combines all four fields in the same order that equals compares them, so equal
     * statuses hash alike.
     */
    override fun hashCode(): Int {
        var result = headsetRole.hashCode()
        result = 31 * result + inBox.hashCode()
        result = 31 * result + inEar.hashCode()
        result = 31 * result + coverClose.hashCode()
        return result
    }
}
