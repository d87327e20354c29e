/*
 * Loads android.os.SystemProperties by reflection once, when the object initializes; if the class
 * is absent, the handle stays null after an error log.
 */
package com.heytap.common.util

import android.util.Log

internal object SystemProperty {

    private var systemPropertiesClass = loadClass("android.os.SystemProperties")

    private fun loadClass(name: String): Class<*>? {
        return try {
            return Class.forName(name)
        } catch (ignored: ClassNotFoundException) {
            Log.e("SysteProperty", "findClass")
            null
        }
    }
}
