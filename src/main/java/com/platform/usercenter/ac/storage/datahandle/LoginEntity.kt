package com.platform.usercenter.ac.storage.datahandle

/**
 * Data class: equality and copy cover all five fields, the last two defaulting to 0.
 */
data class LoginEntity(
    //【非null】accountName
    val accountName: String,
    // 【非null】 loginAppCode
    val loginAppCode: String,
    // 【非null】 loginPackageName
    val loginPackageName: String,
    /*
 * 兼容旧版本，nearMe uid
 */
    val _nearmeid: Int = 0,
    //默认为0
    val _status: Int = 0
)
