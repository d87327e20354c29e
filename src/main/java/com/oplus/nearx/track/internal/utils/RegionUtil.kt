/*
 * Reads the device region from system properties. It tries the primary, secondary and tertiary
 * keys in order and returns the first non-empty value, otherwise the default key's value, which
 * may be empty. The backup region has its own key with one fallback key.
 */
package com.oplus.nearx.track.internal.utils

import com.oplus.nearx.track.internal.common.Constants

object RegionUtil {

    private const val TAG = "Track.RegionUtil"

    fun getRegion(): String {
        // Every lookup defaults to "", so an unset property and a failed read both move on to the
        // next key.
        var region = SystemProperty.getPropertyOrDefault(Constants.ThreeBrandBase64Code.primaryRegionKey, "")
        if (region.isNotEmpty()) {
            return region
        }
        region = SystemProperty.getPropertyOrDefault(Constants.ThreeBrandBase64Code.secondaryRegionKey, "")
        if (region.isNotEmpty()) {
            return region
        }
        region = SystemProperty.getPropertyOrDefault(Constants.ThreeBrandBase64Code.tertiaryRegionKey, "")
        if (region.isNotEmpty()) {
            return region
        }
        region = SystemProperty.getPropertyOrDefault(Constants.ThreeBrandBase64Code.defaultRegionKey, "")
        return region
    }

    fun getBackupRegion(): String {
        val backupRegionName =
            SystemProperty.getPropertyOrDefault(Constants.ThreeBrandBase64Code.backupRegionKey, "")
        return backupRegionName.takeIf { it.isNotEmpty() }
            ?: SystemProperty.getPropertyOrDefault(Constants.ThreeBrandBase64Code.backupRegionFallbackKey, "")
    }
}
