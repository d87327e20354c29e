/*
 * Serializable piece of a multi-packet per-ear frequency transfer, with packet id, total count,
 * identifiers and type codes.
 */
package com.lanmenix.iot.headset.contract.bean

import java.io.Serializable
import java.util.ArrayList

data class HearIdFreqPacket(
    var mAddress: String?,
    var mTotalNum: Int, //传输耳机频率包总包数
    var mPacketId: Int, //传输耳机频率包　id
    var mKey: Int,
    var mUid: Int,
    var mEnhanceType: Int,
    var mFreqType: Int,
    var mLeftFreqPacket: ArrayList<Float>? = ArrayList(), //左耳频率包
    var mRightFreqPacket: ArrayList<Float>? = ArrayList(), //右耳频率包
) : Serializable {

    /**
     * Outside the primary constructor, so equals, hashCode and copy ignore it; copies reset it to
     * 0.
     */
    var mSamplingFrequency: Int = 0

    constructor(
        address: String?,
        totalNum: Int,
        packetId: Int,
        key: Int,
        uid: Int,
        enhanceType: Int,
        freqType: Int,
        leftFreqPacket: ArrayList<Float>? = ArrayList(),
        rightFreqPacket: ArrayList<Float>? = ArrayList(),
        samplingFrequency: Int
    ) : this(
        address,
        totalNum,
        packetId,
        key,
        uid,
        enhanceType,
        freqType,
    ) {
        // The delegated call leaves the lists at their empty defaults; they are replaced here by
        // the arguments, which may be null.
        mSamplingFrequency = samplingFrequency
        mLeftFreqPacket = leftFreqPacket
        mRightFreqPacket = rightFreqPacket
    }
}
