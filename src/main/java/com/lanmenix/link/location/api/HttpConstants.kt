/*
 * Declares only an empty companion object and holds no constants.
 */
package com.lanmenix.link.location.api

class HttpConstants {
    companion object
}
