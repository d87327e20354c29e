/*
 * Carries one hearing-scan event whose type decides what it holds: a status code, a scan result
 * or, for filter events, a frequency packet kept in a mutable field set by the secondary
 * constructor.
 */
package com.lanmenix.iot.headset.contract.bean

import java.io.Serializable

/**
 * 听力检测类
 */

data class EarScanStatus(
    val type: Int = 0,
    val status: Int = 0,
    val scanResultOut: EarScanResultOut? = null
) : Serializable {

    /**
     * This field is left out of equals and hashCode, so two filter events compare equal whatever
     * packets they carry.
     */
    var mFreqPacket: HearIdFreqPacket? = null

    companion object {
        const val TYPE_STATUS = 1
        const val TYPE_RESULT = 2
        const val TYPE_FILTER = 3
    }

    constructor(freqPacket: HearIdFreqPacket?) : this(TYPE_FILTER, 0, null) {
        mFreqPacket = freqPacket
    }

    /**
     * For types 1 to 3 exactly one of these three flags is true. For any other type, including the
     * default 0, all three are false.
     */
    val isStatus: Boolean
        get() = type == TYPE_STATUS

    val isResult: Boolean
        get() = type == TYPE_RESULT

    val isFilter: Boolean
        get() = type == TYPE_FILTER

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EarScanStatus) return false

        if (type != other.type) return false
        if (status != other.status) return false
        if (scanResultOut != other.scanResultOut) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type
        result = 31 * result + status
        result = 31 * result + (scanResultOut?.hashCode() ?: 0)
        return result
    }
}
