/*
 * Pairs a fixed ssoid with an avatar string that can be reassigned after construction.
 */
package com.platform.usercenter.ac.storage.table

data class UpdateAvatar (
    val ssoid: String,
    var avatar: String
)
