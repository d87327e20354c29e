/*
 * Map key for sub-item lists: hashes by code, yet equals only by reference identity.
 */
package com.lanmenix.iot.headset.activity.detection.data

class DetectSubItemKey {
    var code = 0
    var name: String? = null

    companion object {}
    override fun hashCode(): Int {
        return code
    }

    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }
}
