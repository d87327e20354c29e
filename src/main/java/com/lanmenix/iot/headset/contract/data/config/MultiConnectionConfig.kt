package com.lanmenix.iot.headset.contract.data.config

/**
 * Description:
 * 多连接 配置信息包
 */
data class MultiConnectionConfig(val phoneMac: String, val action: Int) : BaseConfigData() {

}
