/*
 * Serializable holder pairing hearing-enhancement entries and their type ids with left and right
 * frequency curves, plus ear-scan curves, a sampling frequency and an ear-scan result that are set
 * after construction.
 */
package com.lanmenix.iot.headset.contract.bean

import java.io.Serializable

data class HearIdDetectionDataWrapper(
    var mHearingEnhancementList: List<HearIdEnhanceInfo>?,
    var mEnhanceType: Int,
    var mEnhanceDesId: Int,
    var mFreqType: Int,
    var mFrequencyLeftCurveData: List<Float>?, // 左耳频率曲线数据
    var mFrequencyRightCurveData: List<Float>?, // 右耳频率曲线数据
) : Serializable {

    /**
     * Declared in the body, so this and the fields below are left out of the generated equals,
     * hashCode, toString and copy; a copy resets them.
     */
    var mLeftEarScanFrequencyCurveData: List<Float>? = null

    var mRightEarScanFrequencyCurveData: List<Float>? = null

    var mSamplingFrequency: Int = 0

    var earScanResult: EarScanResultOut? = null
    constructor(
        hearingEnhancementList: List<HearIdEnhanceInfo>?,
        enhanceType: Int,
        enhanceDesId : Int,
        freqType: Int,
        frequencyLeftCurveData: List<Float>?, frequencyRightCurveData: List<Float>?,
        earScanResultOut: EarScanResultOut?
    ) : this(hearingEnhancementList, enhanceType, enhanceDesId, freqType, frequencyLeftCurveData, frequencyRightCurveData) {
        this.earScanResult = earScanResultOut
    }
}
