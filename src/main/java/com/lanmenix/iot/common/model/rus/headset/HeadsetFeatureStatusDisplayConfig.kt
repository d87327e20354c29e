/*
 * Lists the features whose status is shown. Version bounds are set for the whole config and again
 * for each feature. Every field is nullable except feature.
 */
package com.lanmenix.iot.common.model.rus.headset

/**
 * 耳机状态显示设置
 */
class HeadsetFeatureStatusDisplayConfig {
    var minSupportVersion: String? = null
    var minUnSupportVersion: String? = null
    var supportStatus: List<FeatureStatus>? = null

    class FeatureStatus {
        /**
         * Holds 0 when not set.
         */
        var feature: Int = 0

        var minSupportVersion: String? = null
        var minUnSupportVersion: String? = null
        }
    }
