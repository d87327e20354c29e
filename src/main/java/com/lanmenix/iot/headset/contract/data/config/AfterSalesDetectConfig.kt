package com.lanmenix.iot.headset.contract.data.config

/**
 * Description:
 * 售后检测 配置信息包
 * @param action 检测的功能
 */
class AfterSalesDetectConfig(val action: Int) : BaseConfigData() {

}
