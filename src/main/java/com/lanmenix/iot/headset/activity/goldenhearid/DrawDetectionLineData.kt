/*
 * Builds a summed frequency-response curve for the detection chart. Only when freqType is 2 does
 * it walk freqData, then earScanFreqData if that is non-empty, in blocks of six floats. Each block
 * yields a three-value left and right array; HearIdUtils turns them into a curve using the model's
 * sampling frequency, and sumDataPointCurves adds that curve onto the running list. Any throwable
 * is logged, and the curve built so far is returned.
 */
package com.lanmenix.iot.headset.activity.goldenhearid

import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.headset.graph.DataPoint
import com.lanmenix.iot.headset.utils.HearIdUtils

/**
 * 绘制检测曲线线上的点
 */
internal fun drawDetectionLineData(
    freqType: Int,
    freqData: List<Float>,
    targetDataPoints: List<DataPoint>,
    model: GoldenHearIdDetectionCompleteViewModel,
    earScanFreqData: List<Float>?
): List<com.lanmenix.iot.headset.graph.DataPoint> {
    // Running accumulator, starting as the caller's points, so a freqType other than 2 or a
    // failure on the first block returns them unchanged.
    var targetDataPoints1 = targetDataPoints
    try {
        com.lanmenix.iot.common.log.LogUtil.debug("drawDetectionLine withContext thread = " + Thread.currentThread().name)
        if (freqType == 2) {
            var index = 0
            while (index < freqData.size) {
                // Index only moves from zero in steps of six, so each pass reads one block. For 12
                // floats, block 0 gives left = [0..2] and right = [3..5], and block 1 gives left =
                // [6..8] and right = [9..11].
                if (index % 6 == 0) {
                    val left = DoubleArray(3)
                    left[0] = freqData[index].toDouble()
                    // A list whose length is not a multiple of six throws on its last partial
                    // block. The catch then returns the sum up to that block.
                    left[1] = freqData[index + 1].toDouble()
                    left[2] = freqData[index + 2].toDouble()
                    val right = DoubleArray(3)
                    right[0] = freqData[index + 3].toDouble()
                    right[1] = freqData[index + 4].toDouble()
                    right[2] = freqData[index + 5].toDouble()
                    // If mSamplingFrequency is null, the !! throws, and the catch returns whatever
                    // has been summed so far.
                    targetDataPoints1 = com.lanmenix.iot.headset.utils.HearIdUtils.sumDataPointCurves(
                        targetDataPoints1,
                        HearIdUtils.computeFrequencyResponseWithCount(
                            left,
                            right,
                            model.mSamplingFrequency!!
                        )
                    )
                    index += 6
                }
            }
            // Ear-scan blocks are added onto the same running curve, after all freqData blocks.
            if (!earScanFreqData.isNullOrEmpty()) {
                var index = 0
                while (index < earScanFreqData.size) {
                    if (index % 6 == 0) {
                        val left = DoubleArray(3)
                        left[0] = earScanFreqData[index].toDouble()
                        left[1] = earScanFreqData[index + 1].toDouble()
                        left[2] = earScanFreqData[index + 2].toDouble()
                        val right = DoubleArray(3)
                        right[0] = earScanFreqData[index + 3].toDouble()
                        right[1] = earScanFreqData[index + 4].toDouble()
                        right[2] = earScanFreqData[index + 5].toDouble()
                        targetDataPoints1 =
                            com.lanmenix.iot.headset.utils.HearIdUtils.sumDataPointCurves(
                                targetDataPoints1,
                                HearIdUtils.computeFrequencyResponseWithCount(
                                    left,
                                    right,
                                    model.mSamplingFrequency!!
                                )
                            )
                        index += 6
                    }
                }
            }
        }
    } catch (throwable: Throwable) {
        LogUtil.debug("drawDetectionLine withContext exception  = " + throwable.message)
    }
    return targetDataPoints1
}
