/*
 * Wraps an org.json JSONObject behind a parse-only factory and lenient getters. fromJson is the
 * only way to build one and throws JSONException on malformed text. After that, every getter
 * checks isMissing first, so an absent key or a JSON null gives null from getString and zero from
 * the numeric getters. The numeric getters also catch conversion failures, so a value such as
 * "abc" read with getInt yields 0 instead of throwing.
 */
package com.heytap.nearx.track.internal.common

import org.json.JSONException
import org.json.JSONObject

class JsonContainer private constructor(private val jsonObject: JSONObject) {
    companion object {
        @Throws(JSONException::class)
        fun fromJson(jsonString: String): JsonContainer {
            val jsonObject = JSONObject(jsonString)
            return JsonContainer(jsonObject)
        }
    }

    fun isMissing(name: String): Boolean {
        return jsonObject.isNull(name) || jsonObject.opt(name) == null
    }

    fun getString(name: String): String? {
        // optString turns non-string values into text, so a stored number 5 comes back as "5".
        return if (isMissing(name)) null else jsonObject.optString(name)
    }

    fun getInt(name: String): Int {
        var int = 0
        try {
            int =
                if (isMissing(name)) 0 else jsonObject.getInt(name)
        } catch (e: JSONException) {
        }
        return int
    }

    fun getLong(name: String): Long {
        var long: Long = 0
        try {
            long =
                if (isMissing(name)) 0 else jsonObject.getLong(name)
        } catch (ex: JSONException) {
        }
        return long
    }

    fun getDouble(name: String): Double {
        var double = 0.0
        try {
            double =
                if (isMissing(name)) 0.0 else jsonObject.getDouble(name)
        } catch (ex: JSONException) {
        }
        return double
    }

    fun getFloat(name: String): Float {
        var float = 0f
        try {
            float =
                if (isMissing(name)) 0f else jsonObject.getDouble(name).toFloat()
        } catch (ex: JSONException) {
        }
        return float
    }

    override fun toString(): String {
        return jsonObject.toString()
    }
}
