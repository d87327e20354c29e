/*
 * Reads Android system properties by reflection on android.os.SystemProperties, which is loaded
 * once when the object is initialized. Each getter looks the method up again on every call. When
 * the class did not load or the call throws, the getter returns null or the caller's default and
 * logs the error.
 */
package com.oplus.nearx.track.internal.utils

import android.util.Log

/**
 * 反射系统属性工具类
 *
 */
object SystemProperty {
    /**
     * Stays null if loading fails, and every getter checks it first.
     */
    private var systemPropertiesClass: Class<*>? = null

    init {
        systemPropertiesClass = loadClass("android.os.SystemProperties")
    }

    private fun loadClass(className: String): Class<*>? {
        var clz: Class<*>? = null
        try {
            clz = Class.forName(className)
        } catch (e: ClassNotFoundException) {
            Log.e("SystemProperty", e.message ?: "findClassError")
        }
        return clz
    }

    /**
     * @param key
     * @return value; null if fail
     */
    fun getProperty(key: String): String? {
        systemPropertiesClass ?: return null
        var value: String? = null
        try {
            val m = systemPropertiesClass!!.getMethod("get", String::class.java)
            // The cast is inside the try, so a null or non-String result is logged and value stays
            // null.
            value = m.invoke(null, key) as String
        } catch (e: Throwable) {
            Log.e("SystemProperty", e.message ?: "getError")
        }

        return value
    }

    /**
     * @param key
     * @param defValue
     * @return value; defValue if fail
     */
    fun getPropertyOrDefault(key: String, defValue: String): String {
        var value = defValue
        // The default is also passed to SystemProperties.get, so the platform returns it when the
        // key is unset.
        systemPropertiesClass ?: return defValue
        try {
            val m =
                systemPropertiesClass!!.getMethod("get", String::class.java, String::class.java)
            value = m.invoke(null, key, defValue) as String
        } catch (e: Throwable) {
            Log.e("SystemProperty", e.message ?: "getError")
        }

        return value
    }

    /**
     * @param key
     * @param defValue
     * @return value; defValue if fail
     */
    fun getBooleanProperty(key: String, defValue: Boolean): Boolean {
        systemPropertiesClass ?: return defValue
        var value = defValue
        try {
            // Boolean.TYPE names the primitive boolean, which getMethod needs in order to find
            // getBoolean(String, boolean); the boxed Boolean class would not match.
            val m = systemPropertiesClass!!.getMethod(
                "getBoolean",
                String::class.java,
                java.lang.Boolean.TYPE
            )
            value = m.invoke(null, key, defValue) as Boolean
        } catch (e: Throwable) {
            Log.e("SystemProperty", e.message ?: "getBooleanError")
        }

        return value
    }
}
