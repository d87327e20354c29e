/*
 * checkDiffRate is reachable statically through the companion object; its empty body does nothing.
 */
package com.lanmenix.link.common.utils

import android.app.Activity

class DiffRateUtil {

    companion object {
        fun checkDiffRate(activity: Activity) {
        }
    }
}
