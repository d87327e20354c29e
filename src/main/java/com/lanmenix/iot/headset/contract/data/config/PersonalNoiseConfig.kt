package com.lanmenix.iot.headset.contract.data.config

/**
 * Description:
 * 个人化噪声配置
 */

data class PersonalNoiseConfig(val action: Int) : BaseConfigData() {


}
