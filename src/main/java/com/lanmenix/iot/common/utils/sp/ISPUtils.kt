/*
 * Common contract for the preference stores: a generic put and get keyed by the type of the value
 * or default, plus removal, key lookup, a full dump and access to the underlying
 * SharedPreferences.
 */
package com.lanmenix.iot.common.utils.sp

import android.content.Context
import android.content.SharedPreferences

interface ISPUtils {
    fun getAll(context: Context): Map<String, *>
    fun remove(context: Context, key: String)
    fun <T> put(context: Context, key: String, o: T)
    fun getPreferences(context: Context): SharedPreferences
    fun <T> get(context: Context, key: String, o: T): T
    fun contains(context: Context, key: String): Boolean
}
