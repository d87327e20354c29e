/*
 * Predicates on IotFunction, each true only when functionNameEnum equals one fixed string exactly,
 * case-sensitively; a null functionNameEnum gives false.
 */
package com.lanmenix.iot.common.ext.iot

import com.lanmenix.iot.common.remotecontroller.IotFunction

fun IotFunction.isHeadsetNoiseReduction() = "HEADSET_NOISE_REDUCTION" == functionNameEnum

fun IotFunction.isHeadsetSoundEffect() = "HEADSET_SOUND_EFFECT" == functionNameEnum

/**
 * Matches are exact, so HEADSET_BATTERY never matches the LEFT, RIGHT or BOX names.
 */
fun IotFunction.isHeadsetBattery() = "HEADSET_BATTERY" == functionNameEnum
fun IotFunction.isHeadsetBatteryLeft() = "HEADSET_BATTERY_LEFT" == functionNameEnum
fun IotFunction.isHeadsetBatteryRight() = "HEADSET_BATTERY_RIGHT" == functionNameEnum
fun IotFunction.isHeadsetBatteryBox() = "HEADSET_BATTERY_BOX" == functionNameEnum

fun IotFunction.isExtraDeviceRename() = "EXTRA_DEVICE_RENAME" == functionNameEnum
