/*
 * Declares an internal class whose only member is an empty companion object.
 */
package com.lanmenix.iot.account.internal.api

internal class HttpUrlConstants {
    companion object
}
