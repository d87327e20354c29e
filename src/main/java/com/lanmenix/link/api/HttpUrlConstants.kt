/*
 * Declares a class with an empty companion object, so it defines no constants.
 */
package com.lanmenix.link.api

class HttpUrlConstants {

    companion object {

    }
}
