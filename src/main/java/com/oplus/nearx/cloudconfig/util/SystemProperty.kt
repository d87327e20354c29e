/*
 * Reads boolean system properties by reflection on the hidden SystemProperties class, loaded once
 * when the object initializes.
 */
package com.oplus.nearx.cloudconfig.util

internal object SystemProperty {
  private val TAG: String = "SysteProperty";
  private var systemPropertiesClass: Class<*>? = null

  init {
    // Runs once; if the class is not found, this stays null and getBoolean always returns its
    // default.
    systemPropertiesClass = loadClass("android.os.SystemProperties")
  }

  private fun loadClass(name: String?): Class<*>? {
    try {
      return Class.forName(name)
    } catch (e2: ClassNotFoundException) {
      LogUtils.logDebug(TAG, e2.message ?: "findClass", e2)
    }
    return null
  }

  fun getBoolean(key: String, defaultValue: Boolean): Boolean {
    // This returns defaultValue when the class is missing; any invocation error also
    // yields defaultValue.
    if (systemPropertiesClass == null) {
      return defaultValue
    }
    var result = defaultValue
    try {
      // The method is looked up again on every call.
      val getBoolean = systemPropertiesClass!!.getMethod(
          "getBoolean",
          String::class.java,
          java.lang.Boolean.TYPE
      )
      // The target is a static method, so the receiver is null; a wrong return type fails the cast
      // and falls into the catch.
      result = getBoolean.invoke(
          null, key, defaultValue
      ) as Boolean
    } catch (ignored: Throwable) {
      LogUtils.logDebug(TAG, "SystemProperties_get", ignored)
    }
    return result
  }
}
