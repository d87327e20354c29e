package com.lanmenix.iot.scaleneo.bean

import android.graphics.Color

/**
 * One body-composition row of the scale's measurement page: icon, name, value and a rating label.
 * labelStyle 0 is a light label (dark text), any other style a coloured one (white text).
 */
class ScaleDataBean(
    val icon: Int,
    val title: String,
    val value: String,
    val label: String,
    val labelStyle: Int
) {
    /** Tint of the label background, from labelStyle. */
    val labelColor: Int
        get() = if (labelStyle == 0) Color.parseColor("#FFE6F4EA") else Color.parseColor("#FF4CAF50")
}
