/*
 * Holds string request parameters by name, in the order they were inserted.
 */
package com.oplus.mydevices.sdk.devResource.core

class RequestParams {

    private var params: LinkedHashMap<String, String> = linkedMapOf()

    companion object
}
