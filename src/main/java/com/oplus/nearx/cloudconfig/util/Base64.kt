package com.oplus.nearx.cloudconfig.util

/** The check-update request travels URL-safe Base64 encoded: the JDK's codec. */
typealias Base64 = java.util.Base64
