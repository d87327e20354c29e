package com.oplus.nearx.track.internal.utils

import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper

/**
 * Maps a region code to the track area whose servers receive the events.
 * @param region region code, defaults to the configured region
 */
fun resolveAreaCode(region: String = GlobalConfigHelper.region): TrackAreaCode {
    // Codes match exactly and case-sensitively, so any code not listed here, such as a lowercase
    // "de", falls through to SEA.
    val code = when (region) {
        // EU
        "GB",
        "AT",
        "BE",
        "CH",
        "DE",
        "DK",
        "EE",
        "ES",
        "FI",
        "FR",
        "HR",
        "HU",
        "IE",
        "IT",
        "LI",
        "LT",
        "LU",
        "LV",
        "MT",
        "NL",
        "NO",
        "PL",
        "PT",
        "RO",
        "SI",
        "SK",
        "EUEX",
        "BA",
        "RS",
        "TR",
        "SE",
        "IS",
        "CZ",
        "BG",
        "CY",
        "GR",
        -> TrackAreaCode.EU
        // CHINA
        "CN",
        "OC",
        -> TrackAreaCode.CN
        // SA
        "IN",
        "SA",
        -> TrackAreaCode.SA
        // SEA
        else -> TrackAreaCode.SEA
    }

    logger.d("Region", "track area code=[${code.value}]")

    return code
}

/** The track server areas that events of a region go to. */
enum class TrackAreaCode(val value: String) {
    CN("CN"),
    EU("EU"),
    SA("SA"),
    SEA("SEA")
}
