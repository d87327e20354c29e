package com.oplus.nearx.track.internal.utils

import java.util.regex.Pattern

/** The IP address patterns of the other track generation, under this one's names. */
object IpPattern {

    @JvmStatic
    fun ipPattern(): Pattern = com.heytap.common.util.IpPattern.strippedPattern()

    @JvmStatic
    fun strictIpPattern(): Pattern = com.heytap.common.util.IpPattern.rawPattern()
}
