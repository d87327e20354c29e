package com.platform.usercenter.ac.storage.table

import androidx.room.Embedded
import com.platform.usercenter.basic.annotation.Keep

/** An account joined with the secondary token of one app (SecondaryTokenDao's queries by package). */
@Keep
data class AccountAndSecondaryToken(
    @Embedded
    var accountInfo: AccountInfo,
    @Embedded
    var secondaryTokenInfo: SecondaryTokenInfo
)
