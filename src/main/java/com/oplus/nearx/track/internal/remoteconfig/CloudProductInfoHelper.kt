/*
 * Builds the CloudProductInfo identifiers for each remote product an app reads: domain, config,
 * global config, event rules and ban list. The test flag swaps in a test variant, either of the
 * product id or of the config code. For example, buildConfigInfo(123, true) gives productId
 * "compass_123_test" and configCode "BUSINESS_123_CONFIG".
 */
package com.oplus.nearx.track.internal.remoteconfig

import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.CloudProductInfo

object CloudProductInfoHelper {

    /**
     * Here the product id is fixed, and the test flag changes only the config code, e.g.
     * "BUSINESS_123_DOMAIN_TEST".
     */
    fun buildDomainInfo(appId: Long, useTestConfig: Boolean) = CloudProductInfo(
        appId,
        "global-domain_1281",
        if (useTestConfig) String.format("BUSINESS_%s_DOMAIN_TEST", appId) else String.format("BUSINESS_%s_DOMAIN", appId)
    )

    fun buildConfigInfo(appId: Long, useTestConfig: Boolean) = CloudProductInfo(
        appId,
        if (useTestConfig) String.format("compass_%s_test", appId) else String.format("compass_%s", appId),
        String.format("BUSINESS_%s_CONFIG", appId)
    )

    /**
     * Both ids are fixed strings that do not contain appId, so every app gets the same product.
     */
    fun buildGlobalConfigInfo(appId: Long, useTestConfig: Boolean) = CloudProductInfo(
        appId,
        "50351",
        if (useTestConfig) "TrackGlobalConfig3_test" else "TrackGlobalConfig3"
    )

    /**
     * Uses the same product id as buildConfigInfo and differs only in config code.
     */
    fun buildEventRuleInfo(appId: Long, useTestConfig: Boolean) = CloudProductInfo(
        appId,
        if (useTestConfig) String.format("compass_%s_test", appId) else String.format("compass_%s", appId),
        String.format("BUSINESS_%s_EventRule_V3", appId)
    )

    fun buildBanListInfo(appId: Long, useTestConfig: Boolean) = CloudProductInfo(
        appId,
        if (useTestConfig) String.format("compass_%s_test", appId) else String.format("compass_%s", appId),
        String.format("BUSINESS_%s_BanList_V3", appId)
    )
}
