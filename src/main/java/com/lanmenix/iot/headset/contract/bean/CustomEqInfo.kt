/*
 * Holds one user-defined equaliser preset: an id, a name with a separately stored length, a
 * selection flag and a nullable dB array. MAC, creation time, gain range and band frequencies are
 * plain properties set after construction, and selection is kept as an int rather than a boolean.
 */
package com.lanmenix.iot.headset.contract.bean

import android.text.TextUtils
import java.io.Serializable

data class CustomEqInfo @JvmOverloads constructor(
    var mIsSelected: Int = 0,
    var mEqId: Int = 0,
    var mName: String = "",
    var mNameLength: Int = 0,
    var mDbValue: IntArray? = null
) : Serializable {
    var createTime: Long = 0
    var mMac: String = ""
    var mMinValue: Int = -6
    var mMaxValue: Int = 6
    // each instance gets its own copy of the default frequencies
    var mFrequency = DEFAULT_FREQUENCY.copyOf()

    /**
     * Any positive value counts as selected, not only the 1 written by setSelect.
     */
    val isSelect: Boolean
        get() = mIsSelected > 0

    fun setSelect() {
        mIsSelected = 1
    }

    fun setUnSelect() {
        mIsSelected = 0
    }

    fun isEqIdLegal(): Boolean {
        return mEqId > 0
    }

    fun isNameLegal(): Boolean {
        return !TextUtils.isEmpty(mName)
    }

    /**
     * Equality uses only id, name, name length and dB values. Selection, MAC, creation time, range
     * and frequencies are ignored, so selecting a preset does not change whether it equals
     * another.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CustomEqInfo

        if (mEqId != other.mEqId) return false
        if (mName != other.mName) return false
        if (mNameLength != other.mNameLength) return false
        // The dB arrays are compared by content. Two nulls are equal, but a null and a non-null
        // array are not.
        if (mDbValue != null) {
            if (other.mDbValue == null) return false
            if (!mDbValue!!.contentEquals(other.mDbValue!!)) return false
        } else if (other.mDbValue != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mEqId
        result = 31 * result + mName.hashCode()
        result = 31 * result + mNameLength
        // Content hashing keeps this consistent with the content-based equals above.
        result = 31 * result + (mDbValue?.contentHashCode() ?: 0)
        return result
    }

}
