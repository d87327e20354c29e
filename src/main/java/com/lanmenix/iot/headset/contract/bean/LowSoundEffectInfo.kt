package com.lanmenix.iot.headset.contract.bean

import java.io.Serializable

/**
 * 个性化低频调节参数信息.
 *
 * @param minValue Int
 * @param maxValue Int
 * @param currentValue Int
 * @param type Int
 * @constructor
 */
data class LowSoundEffectInfo(
    val minValue: Int = 0,
    val maxValue: Int = 0,
    val currentValue: Int = 0,
    val type: Int = -1
) : Serializable
