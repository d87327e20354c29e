/*
 * Pairs a fixed ssoid with a json string that can be reassigned after construction.
 */
package com.platform.usercenter.ac.storage.table

data class UpdateJson (
    val ssoid: String,
    var json: String
)
