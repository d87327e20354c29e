/*
 * Turns the direction from point a to point b, each given as latitude and longitude, into an
 * integer angle in degrees.
 */
package com.lanmenix.iot.common.utils

class AngleUtils {
    companion object {
        @JvmStatic
        fun calculateAngle(lat_a: Float, lng_a: Float, lat_b: Float, lng_b: Float): Int {
            var degree: Double = 0.0
            val slope = if (lat_a == 0f) 0.0 else (lng_a - lng_a).toDouble() / (2 * lat_a - lat_a)
            val slope2 = (lng_b - lng_a).toDouble() / (lat_b - lat_a)
            val k = Math.abs(slope - slope2) / (1 + slope * slope2)
            val result = Math.atan(k) / Math.PI * 180
            // The quadrant of b relative to a picks the formula: with lat_b above and lng_b below,
            // result 30 gives 60. Any case not listed leaves degree at 0.
            if (lat_b > lat_a && lng_b < lng_a) {
                degree = 90 - result
            } else if (lat_b > lat_a && lng_b > lng_a) {
                degree = 90 + result
            } else if (lat_b < lat_a && lng_b > lng_a) {
                degree = 270 - result
            } else if (lat_b < lat_a && lng_b < lng_a) {
                degree = 270 + result
            } else if (lat_b == lat_a && lng_b > lng_a) {
                degree = 180.0
            }
            return degree.toInt()
        }
    }
}
