package com.lanmenix.iot.headset.contract.data.config

/**
 * Description:
 * 耳机各类检测的信息包
 * @param feature 要检测的功能
 */

data class HeadsetDetectionConfig(val feature: Int) : BaseConfigData() {


}
