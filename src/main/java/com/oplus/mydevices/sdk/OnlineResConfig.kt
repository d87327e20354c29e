/*
 * Declares an empty singleton object that has no members.
 */
package com.oplus.mydevices.sdk

object OnlineResConfig
