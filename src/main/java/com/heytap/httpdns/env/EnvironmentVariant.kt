/*
 * Derives China-region and release flags from an API environment and a region.
 */
package com.heytap.httpdns.env

import java.util.Locale

class EnvironmentVariant(val apiEnv: ApiEnv, val region: String) {

    /**
     * The region is uppercased with the default locale, so "cn" also matches.
     */
    val isChina = region.toUpperCase(Locale.getDefault()) == "CN"
    val isRelease = apiEnv == ApiEnv.RELEASE

}
