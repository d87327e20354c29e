/*
 * Six-entry default frequency and all-zero dB arrays, exposed as Java static fields.
 */
@file:JvmName("CustomEqInfoKt")

package com.lanmenix.iot.headset.contract.bean

@JvmField
val DEFAULT_FREQUENCY = intArrayOf(62, 250, 1000, 4000, 8000, 16000)
@JvmField
val ZERO_DB_VALUES = intArrayOf(0, 0, 0, 0, 0, 0)
