package com.oplus.nearx.cloudconfig.bean

/**
 * Kotlin's % keeps the sign, so -11 % 10 is -1 and negatives return false.
 */
fun Int.isEndingInOne(): Boolean = this % 10 == 1

fun Int.isInRange101To199(): Boolean = this in 101..199

fun Int.isAtLeast200(): Boolean = this >= 200
