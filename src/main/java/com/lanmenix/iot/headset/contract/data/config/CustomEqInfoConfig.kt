package com.lanmenix.iot.headset.contract.data.config

import com.lanmenix.iot.headset.contract.bean.CustomEqInfo

/**
 * @Description: 自定义EQ的数据信息
 *
 * @param info: 该数据包系列中包含的数据
 * @param action: 操作行为
 */
data class CustomEqInfoConfig(
    var info: CustomEqInfo,
    val action: Int
) : BaseConfigData()
