/*
 * Intent extra keys shared between the detecting and completion screens.
 */
package com.lanmenix.iot.headset.activity.hearid

const val KEY_DETECTION_INFO = "detection_info"
const val KEY_DETECTION_ID = "detection_id"
const val KEY_JUST_DETECTING = "just_detecting"
