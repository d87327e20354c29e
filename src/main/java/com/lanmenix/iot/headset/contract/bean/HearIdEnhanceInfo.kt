/*
 * Serializable per-headset-role enhancement entry holding a frequency-band type and its value.
 */
package com.lanmenix.iot.headset.contract.bean

import java.io.Serializable

data class HearIdEnhanceInfo(
    var deviceType: HeadsetRole,
    var type: Int, // 分频类型标识符
    var dbValue: Int // 分频类型对应的数值
): Serializable {

    /**
     * Index layout of a three-element record: key, frequency id, value.
     */
    companion object {
        const val BYTE_COUNT = 3
        const val KEY_INDEX = 0
        const val FREQUENCY_ID_INDEX = 1
        const val VALUE_INDEX = 2
    }
}
