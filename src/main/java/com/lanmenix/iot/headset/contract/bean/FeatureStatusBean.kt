/*
 * Mutable serializable feature status: a type tagged with the source-only StatusType annotation,
 * an integer value and an optional string value.
 */
package com.lanmenix.iot.headset.contract.bean

import java.io.Serializable

/**
 * 特性状态
 */
class FeatureStatusBean(// 特性ID
    @property:StatusType var type: Int,//      特性状态值
    var value: Int
) : Serializable {
    var valueStr: String? = null


    /**
     * 特性检测项ID
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class StatusType {
        companion object
    }
}
