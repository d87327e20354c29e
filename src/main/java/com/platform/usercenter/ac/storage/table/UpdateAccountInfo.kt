package com.platform.usercenter.ac.storage.table

/** The account and user names of one account, written together (both encrypted by the data source). */
data class UpdateAccountInfo(
    val ssoid: String,
    var accountName: String,
    var userName: String
)
