/*
 * Gives one detection item's type and version bounds, all nullable strings.
 */
package com.lanmenix.iot.common.model.rus.headset

class HeadsetDetectItemConfig {
    var type: String? = null

    var minSupportVersion: String? = null

    var minUnSupportVersion: String? = null
}
