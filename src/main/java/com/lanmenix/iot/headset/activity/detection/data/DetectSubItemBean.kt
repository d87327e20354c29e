/*
 * Carries one sub-item row: a format string, its value, a state code and an index.
 */
package com.lanmenix.iot.headset.activity.detection.data

class DetectSubItemBean {
    var name: String? = null
    var text: CharSequence? = null
    var state = 0
    var format: String? = null
    val summary: String? = null
    var value: String? = ""
    var index = 0;
}
