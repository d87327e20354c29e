/*
 * Serializable pair of a feature id and its integer value. As a plain class it compares by
 * reference, not by content.
 */
package com.lanmenix.iot.headset.contract.bean

import java.io.Serializable

/**
 * 特性检测
 */
class FeatureDetectBean(
    /**
     * 特性ID
     */
    val featureId: Int,
    /**
     * 特性值
     */
    val value: Int
) : Serializable {


    /**
     * 特性检测项ID
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class FeatureType {
        companion object
    }
}
