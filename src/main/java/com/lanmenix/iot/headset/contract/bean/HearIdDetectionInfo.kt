/*
 * Serializable record for one hearing-detection result, tying uid, names, address, time and local
 * index to its data.
 */
package com.lanmenix.iot.headset.contract.bean

import java.io.Serializable

data class HearIdDetectionInfo(
    var uid: String,
    var mName: String,
    var mTempName: String?,
    var mAddress: String,
    var mCreateTime: Long?,
    var mLocalIndex: String?,
    var mData: HearIdDetectionDataWrapper?
) : Serializable {
    /**
     * Equality and hash use uid alone, so entries sharing a uid collapse into one in sets and
     * maps.
     */
    override fun equals(other: Any?): Boolean {
        return if (other != null && other is HearIdDetectionInfo) {
            this.uid == other.uid
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return uid.hashCode()
    }
}
