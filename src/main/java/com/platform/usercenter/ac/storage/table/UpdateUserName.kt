/*
 * Holds a fixed ssoid, a reassignable userName and a fixed integer isNameModified value.
 */
package com.platform.usercenter.ac.storage.table

data class UpdateUserName (
    val ssoid: String,
    var userName: String,
    val isNameModified: Int
)
