/*
 * Describes headset detection settings: version bounds as strings, plus a nullable list of
 * per-item configs.
 */
package com.lanmenix.iot.common.model.rus.headset

/**
 * 耳机检测配置
 */
class HeadsetDetectConfig {

    var minSupportVersion: String? = null

    /**
     * 耳机检测项
     */
    var items: MutableList<HeadsetDetectItemConfig>? = null


    var minUnSupportVersion: String? = null

}
