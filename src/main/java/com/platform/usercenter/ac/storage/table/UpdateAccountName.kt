/*
 * Holds an ssoid with a reassignable accountName and a fixed integer isNeed2Bind value.
 */
package com.platform.usercenter.ac.storage.table

data class UpdateAccountName (
    val ssoid: String,
    var accountName: String,
    val isNeed2Bind: Int
)
