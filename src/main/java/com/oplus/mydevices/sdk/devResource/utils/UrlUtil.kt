/*
 * Declares a Kotlin singleton object that has no members.
 */
package com.oplus.mydevices.sdk.devResource.utils

object UrlUtil
