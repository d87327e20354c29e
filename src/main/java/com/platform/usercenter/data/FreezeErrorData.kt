package com.platform.usercenter.data

import com.platform.usercenter.basic.annotation.Keep

/** A refused sign-in of a frozen account: the reason shown and the page that unfreezes it. */
@Keep
data class FreezeErrorData(
    var content: String = "",
    var linkUrl: String = ""
)
