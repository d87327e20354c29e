/*
 * Groups nested constant holders under one internal interface; most are empty objects, while
 * ThreeBrandBase64Code holds ten strings, five of them private, each set by passing a literal
 * through the decode extension when that object is first accessed.
 */
package com.heytap.nearx.track.internal.common

import com.heytap.nearx.track.internal.extension.decode

internal interface Constants {

    object Track

    object Time

    object HeadFields

    object RequestCode

    object TrackSecretMsg

    object DefaultEvent

    object ThreeBrandBase64Code {
        val encodedValue1: String = decode("")
        val encodedValue2: String = decode("")
        val encodedValue3: String = decode("")
        val encodedValue4: String = decode("")
        private val encodedValue6: String = decode("")
        private val encodedValue7: String = decode("")
        private val encodedValue8: String = decode("")
        private val encodedValue9: String = decode("")
        val encodedValue5: String = decode("")
        private val encodedValue10: String = decode("")
    }

    /**
     * Auto Test
     */
    object AutoTestTag

    /**
     * CloudControl
     */
    object CloudControl
}
