/*
 * Pairs a fixed ssoid with a deviceId that, unlike the other fields here, may be null.
 */
package com.platform.usercenter.ac.storage.table

data class UpdateDeviceId (
    val ssoid: String,
    val deviceId: String?
)
