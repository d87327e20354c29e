/*
 * Declares a class whose only member is an empty companion object.
 */
package com.lanmenix.iot.bracelet.api

class HttpUrlConstants {

    companion object
}
