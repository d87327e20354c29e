/*
 * Configuration that carries the ids of the features to query, compared by the contents of its
 * array.
 */
package com.lanmenix.iot.headset.contract.data.config

/**
 * Description:
 * 耳机功能状态的配置信息包
 * @param features 被查询的功能，Int数组
 */

data class HeadsetFeatureStatusConfig(val features: IntArray) : BaseConfigData() {

    /**
     * Data-class equality would compare the IntArray by reference, so the contents are compared
     * instead; for example, two configs built from intArrayOf(1, 2) are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HeadsetFeatureStatusConfig

        if (!features.contentEquals(other.features)) return false

        return true
    }

    /**
     * A content-based hash keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        return features.contentHashCode()
    }

}
