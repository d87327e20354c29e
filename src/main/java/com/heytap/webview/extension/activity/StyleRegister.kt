/*
 * Maps style names to fragment classes in one process-wide map. Registering a name again replaces
 * the earlier class, and unknown names yield null.
 */
package com.heytap.webview.extension.activity

import com.heytap.webview.extension.fragment.WebExtFragment

object StyleRegister {

    private val fragmentByStyle = mutableMapOf<String, Class<out WebExtFragment?>>()

    @JvmStatic
    fun registerFragment(styleName: String, fragmentClass: Class<out WebExtFragment?>) {
        fragmentByStyle[styleName] = fragmentClass
    }

    internal fun getFragment(styleName: String): Class<out WebExtFragment?>? {
        return fragmentByStyle[styleName]
    }
}
