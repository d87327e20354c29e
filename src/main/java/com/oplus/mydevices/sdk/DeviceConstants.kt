/*
 * Declares an empty singleton object with no members, state or behavior.
 */
package com.oplus.mydevices.sdk

object DeviceConstants
