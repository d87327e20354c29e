/*
 * Shared read and write logic for the preference stores. Subclasses supply only getPreferences.
 * put and get dispatch on the runtime type of the value or default to the matching
 * SharedPreferences accessor.
 */
package com.lanmenix.iot.common.utils.sp

import android.content.Context
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil

abstract class SPCommonUtils : ISPUtils {
    override fun <T> put(context: Context, key: String, o: T) {
        val editor = getPreferences(context).edit()
        when (o) {
            is String -> {
                editor.putString(key, o)
            }
            is Int -> {
                editor.putInt(key, o)
            }
            is Boolean -> {
                editor.putBoolean(key, o)
            }
            is Float -> {
                editor.putFloat(key, o)
            }
            is Long -> {
                editor.putLong(key, o)
            }
            is Set<*> -> {
                editor.putStringSet(key, o as Set<String>)
            }
            else -> {
                // Any other type, null included, is stored as its toString text. A null value
                // therefore becomes the string "null".
                editor.putString(key, o.toString())
            }
        }
        // Each put opens its own editor. apply updates the in-memory copy at once and writes to
        // disk in the background, so a following get already sees the value.
        editor.apply()
    }

    override fun getAll(context: Context): Map<String, *> {
        return getPreferences(context).all
    }

    override fun <T> get(context: Context, key: String, o: T): T {

        val preferences = getPreferences(context)
        var res: T
        try {
            // The default's runtime type picks the getter, so get(ctx, k, 0) reads an Int while
            // get(ctx, k, 0L) reads a Long. If the stored value has a different type, the getter
            // throws ClassCastException, which is logged and the default is returned.
            return when (o) {
                is String -> {
                    res = preferences.getString(key, o as String) as T
                    res
                }
                is Int -> {
                    res = preferences.getInt(key, o as Int) as T
                    res
                }
                is Boolean -> {
                    res = preferences.getBoolean(key, o as Boolean) as T
                    res
                }
                is Float -> {
                    res = preferences.getFloat(key, o as Float) as T
                    res
                }
                is Long -> {
                    res = preferences.getLong(key, o as Long) as T
                    res
                }
                is Set<*> -> {
                    res = preferences.getStringSet(key, o as Set<String>) as T
                    res
                }
                else -> {
                    res = preferences.getString(key, o?.toString()) as T
                    res
                }
            }
        } catch (e: Exception) {
            LogUtil.d("SPCommonUtils get failed --> ${e.message}", LogPath.bugDir)
        }
        // Reached only when a getter threw, so any failure yields the caller's default.
        return o;
    }

    override fun remove(context: Context, key: String) {
        getPreferences(context).edit().remove(key).apply();
    }

    override fun contains(context: Context, key: String): Boolean {
        return getPreferences(context).contains(key)
    }
}
