/*
 * Resolves the region code used for tracking. A supplied mark is kept only if the country-code
 * table contains it; otherwise the region comes from RegionUtil's primary value, then its backup
 * value, and is an empty string if both are empty.
 */
package com.oplus.nearx.track

import android.util.Log
import com.oplus.nearx.track.internal.common.CountryCodeDict
import com.oplus.nearx.track.internal.utils.RegionUtil
import java.util.Locale

internal object TrackApiHelper {
    private var TAG = "Track.TrackApiHelper"

    /**
     * 获取规约化的region（标准化）
     * 去除首尾空白并转为大写，若在国家码表中则直接返回，否则返回getRegion()的规约化结果
     */
    internal fun normalizeRegion(regionMark: String): String {
        var regionMark = regionMark
        regionMark = regionMark.trim().toUpperCase(Locale.getDefault())
        return if (CountryCodeDict.countryCodes().contains(regionMark)) {
            regionMark
        } else getRegion().trim().toUpperCase(Locale.getDefault())
    }

    /**
     * 先从RegionMark获取地区码，为空则使用备用地区码，都为空时返回空字符串
     */
    internal fun getRegion(): String {
        var regionMark = RegionUtil.region
        // An empty primary region falls through to the backup value. A value that is blank but not
        // empty is returned as is here and is trimmed only by normalizeRegion.
        if (regionMark.isNotEmpty()) {
            Log.v(TAG, "==== getRegion【$regionMark】 from RegionMark")
            return regionMark
        }
        regionMark = RegionUtil.backupRegion
        if (regionMark.isNotEmpty()) {
            Log.v(TAG, "==== getRegion【$regionMark】 from UserRegionCode")
            return regionMark
        }
        return ""
    }
}
