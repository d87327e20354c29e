package com.platform.usercenter.ac.storage.datahandle

import com.platform.usercenter.ac.storage.table.AccountInfo
import com.platform.usercenter.ac.storage.table.SecondaryTokenInfo

/** Accounts and their apps' secondary tokens as a backup holds them. */
data class TransformData(
    val accountInfoList: List<AccountInfo>,
    val secondaryList: List<SecondaryTokenInfo>
)
