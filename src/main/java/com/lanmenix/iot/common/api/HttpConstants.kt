/*
 * Declares a class whose companion object has no members.
 */
package com.lanmenix.iot.common.api

class HttpConstants {
    companion object
}
