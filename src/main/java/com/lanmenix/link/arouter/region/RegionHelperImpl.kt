/*
 * Reports whether a region code is supported by looking it up in the RegionUtils site list.
 */
package com.lanmenix.link.arouter.region

import android.content.Context
import android.text.TextUtils
import com.lanmenix.iot.common.router.region.IRegionHelper
import com.lanmenix.link.util.RegionUtils

class RegionHelperImpl : IRegionHelper {

    override fun isRegionSupported(region: String): Boolean {
        if (TextUtils.isEmpty(region)) return false
        // Unknown codes, and sites whose serverName is anything other than 4, yield false.
        val site = RegionUtils.findSiteByCode(region)
        return site != null && site.serverName == 4
    }

    override fun init(context: Context?) {
    }
}
