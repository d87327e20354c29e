/*
 * Wraps a JSONObject holding a JS API's arguments, and the string constructor throws JSONException
 * on malformed JSON. The getters use org.json's opt methods, so a missing key yields the default
 * instead of throwing.
 */
package com.heytap.webview.extension.jsapi

import org.json.JSONArray
import org.json.JSONObject

/** The arguments a page passes to a JS API, read with defaults for absent keys. */
class JsApiObject(val jsonObject: JSONObject = JSONObject()) {

    constructor(json: String) : this(JSONObject(json))

    @JvmOverloads
    fun getString(key: String, defValue: String = ""): String = jsonObject.optString(key, defValue)

    @JvmOverloads
    fun getBoolean(key: String, defValue: Boolean = false): Boolean = jsonObject.optBoolean(key, defValue)

    /**
     * Numbers are coerced, so 12.9 reads as 12.
     */
    @JvmOverloads
    fun getInt(key: String, defValue: Int = 0): Int = jsonObject.optInt(key, defValue)

    @JvmOverloads
    fun getLong(key: String, defValue: Long = 0L): Long = jsonObject.optLong(key, defValue)

    /**
     * Null when the key is absent or its value is not an object, unlike the getters above, which
     * never return null.
     */
    fun getJSONObject(key: String): JSONObject? = jsonObject.optJSONObject(key)

    fun getJSONArray(key: String): JSONArray? = jsonObject.optJSONArray(key)

    fun has(key: String): Boolean = jsonObject.has(key)

    override fun toString(): String = jsonObject.toString()
}
