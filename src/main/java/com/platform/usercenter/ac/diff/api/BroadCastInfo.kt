/*
 * Fixed pairs of a numeric status code and a short message for broadcast results. The 1000 range
 * covers success and steps still in progress, such as installing, recovery or showing a dialog.
 */
package com.platform.usercenter.ac.diff.api

object BroadCastInfo {
    @JvmStatic
    val SUCCESS_1000: Pair<Int, String> = Pair(1000, "success")
    @JvmStatic
    val PKG_INSTALLING_1001: Pair<Int, String> = Pair(1001, "pkg installing")
    @JvmStatic
    val OAPS_RECOVERY_1002: Pair<Int, String> = Pair(1002, "oaps recovery")
    @JvmStatic
    val SHOW_DIALOG_1003: Pair<Int, String> = Pair(1003, "show dialog")
    /**
     * The 2000 range covers failures and stop conditions: missing config, already installed,
     * install failure, cancel, package not found, bind failure, broken connection and a null query
     * result.
     */
    @JvmStatic
    val PKG_NOT_CONFIG_2001: Pair<Int, String> = Pair(2001, "pkg not config")
    @JvmStatic
    val PKG_ALREADY_2002: Pair<Int, String> = Pair(2002, "pkg already installed")
    @JvmStatic
    val DP_NOT_PKG_2003: Pair<Int, String> = Pair(2003, "dp do not pkg")
    @JvmStatic
    val PKG_INSTALL_FAIL_2004: Pair<Int, String> = Pair(2004, "pkg install fail")
    @JvmStatic
    val CANCEL_2005: Pair<Int, String> = Pair(2005, "cancel")
    @JvmStatic
    val PKG_NOT_FOUND_2006: Pair<Int, String> = Pair(2006, "pkg not found")
    @JvmStatic
    val BIND_SERVICE_FAIL_2007: Pair<Int, String> = Pair(2007, "bind service fail")
    @JvmStatic
    val CONNECT_BROKEN_2008: Pair<Int, String> = Pair(2008, "connect broken")
    @JvmStatic
    val QUERY_BKG_NULL_2009: Pair<Int, String> = Pair(2009, "query pkg is null")
}
