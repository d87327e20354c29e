/*
 * Maps the SIM operator string from TelephonyManager to one of ITrafficProvider's CT, CM, CU or UN
 * values.
 */
package com.platform.usercenter.account.third.utils

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.platform.usercenter.account.third.api.ITrafficProvider
import com.platform.usercenter.tools.log.UCLogUtil

object SimUtils {

    fun getOperatorType(context: Context): String {
        val simOperator: String = getSimOperator(context)
        // DEFAULT comes back for a missing telephony service, an empty operator or an exception,
        // and it maps to UN.
        if (TextUtils.equals(DEFAULT, simOperator)) {
            return ITrafficProvider.UN
        }
        // Checked in the order CT, CM, CU; the lists share no code, so the order does not change
        // the result. Example: "46001" misses CT_ARR and CM_ARR and matches CU_ARR, giving CU;
        // "12345" matches no list and gives UN.
        for (item in CT_ARR) {
            if (simOperator == item) {
                return ITrafficProvider.CT
            }
        }
        for (item in CM_ARR) {
            if (simOperator == item) {
                return ITrafficProvider.CM
            }
        }
        for (item in CU_ARR) {
            if (simOperator == item) {
                return ITrafficProvider.CU
            }
        }
        return ITrafficProvider.UN
    }

    private fun getSimOperator(context: Context): String {
        try {
            // A null service makes simOperator null through ?., which falls through to DEFAULT.
            val telephonyManager: TelephonyManager? = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            val simOperator = telephonyManager?.simOperator
            if (!TextUtils.isEmpty(simOperator)) {
                return simOperator!!
            }
        } catch (e: Exception) {
            UCLogUtil.e(e)
        }
        return DEFAULT
    }

    private val CT_ARR = arrayOf("46003", "46005", "46011")
    private val CM_ARR = arrayOf("46000", "46002", "46004", "46007", "46008")
    private val CU_ARR = arrayOf("46001", "46006", "46009")
    private const val DEFAULT = "00000"
}
