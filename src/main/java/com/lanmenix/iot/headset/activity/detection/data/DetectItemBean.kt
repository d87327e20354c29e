/*
 * Holds one detection entry's display state, identified by type: status, count, two featured
 * sub-items, keyed sub-item lists, and an expanded flag starting true.
 */
package com.lanmenix.iot.headset.activity.detection.data

class DetectItemBean(val type: String) {
    companion object

    var status = 0
    var title: String? = null
    var count = 0
    var primarySubItem: DetectSubItemBean? = null
    var secondarySubItem: DetectSubItemBean? = null
    var subItems: Map<DetectSubItemKey, List<DetectSubItemBean>>? = null
    var isExpanded = true

    /**
     * Equality uses only type, so beans with differing state still match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DetectItemBean) return false

        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }

    override fun toString(): String {
        return "DetectItemBean(type=$type)"
    }
}
