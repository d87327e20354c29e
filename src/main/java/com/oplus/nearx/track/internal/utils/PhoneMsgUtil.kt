package com.oplus.nearx.track.internal.utils

import android.content.Context
import android.telephony.TelephonyManager
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper

/** Facts about the phone that event rules read. */
object PhoneMsgUtil {

    /** The name of the mobile network operator, or "" without a SIM. */
    @JvmStatic
    fun getOperator(): String = runCatching {
        (GlobalConfigHelper.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName
    }.getOrNull() ?: ""
}
