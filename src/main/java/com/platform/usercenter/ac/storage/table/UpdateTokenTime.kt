/*
 * Pairs an ssoid with autoTokenExpirationTime as a Long; neither field can be reassigned.
 */
package com.platform.usercenter.ac.storage.table

data class UpdateTokenTime (
    val ssoid: String,
    val autoTokenExpirationTime: Long
)
