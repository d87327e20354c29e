/*
 * Wraps a JSONObject parsed from a string and reads its fields leniently: a key that is absent or
 * holds JSON null gives null for strings and 0 for ints.
 */
package com.oplus.nearx.track.internal.common

import org.json.JSONException
import org.json.JSONObject

class JsonContainer private constructor(private val jsonObject: JSONObject) {
    companion object {

        @Throws(JSONException::class)
        fun fromJsonString(jsonString: String): JsonContainer {

            return JsonContainer(JSONObject(jsonString))
        }
    }

    fun isMissing(name: String): Boolean {
        return jsonObject.isNull(name) || jsonObject.opt(name) == null
    }

    fun getString(name: String): String? {
        return if (isMissing(name)) null else jsonObject.optString(name)
    }

    fun getInt(name: String): Int {
        return try {
            // A present value that cannot be read as an int, such as "abc", throws JSONException,
            // which is caught and also yields 0. A numeric string such as "12" is read as 12.
            if (isMissing(name)) 0 else jsonObject.getInt(name)
        } catch (ignored: JSONException) {
            0

        }
    }

    override fun toString(): String {
        return jsonObject.toString()
    }
}
