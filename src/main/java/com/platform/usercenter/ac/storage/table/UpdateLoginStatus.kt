/*
 * Pairs an ssoid with a loginStatus kept as a String; neither field can be reassigned.
 */
package com.platform.usercenter.ac.storage.table

data class UpdateLoginStatus (
    val ssoid: String,
    val loginStatus: String
)
