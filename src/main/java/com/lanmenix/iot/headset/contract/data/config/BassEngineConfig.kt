package com.lanmenix.iot.headset.contract.data.config

/**
 * @Description: 低频增强的配置信息
 *
 * @param minValue: 低频增强最小值
 * @param maxValue: 低频增强最大值
 * @param currentValue: 低频增强当前值
 * @param type: 写值时的补充参数
 */

data class BassEngineConfig(
    var minValue: Int,
    val maxValue: Int,
    val currentValue: Int,
    val type: Int = -1
) : BaseConfigData()
