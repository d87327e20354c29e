/*
 * Decides whether Google Fit can be offered and fetches its implementation: isFeatureAvailable is
 * false whenever isCn is true, and getGoogleFit resolves it through ARouter.
 */
package com.lanmenix.link.home.health.thirdhealthdata

import com.alibaba.android.arouter.launcher.ARouter
import com.lanmenix.link.config.isCn

class GoogleFitDiffHelper {

    companion object {
        /**
         * Google Fit 功能是否可用
         * CN 环境下不可用
         */
        fun isFeatureAvailable(): Boolean = !isCn

        /**
         * 获取 Google Fit 接口实例
         */
        fun getGoogleFit(): IGoogleFit {
            return ARouter.getInstance()
                .build("/link/GoogleFit")
                .navigation() as IGoogleFit
        }
    }
}
