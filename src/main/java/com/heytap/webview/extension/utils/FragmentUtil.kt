package com.heytap.webview.extension.utils

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.FragmentActivity
import com.heytap.webview.extension.activity.DebugStyleFragment
import com.heytap.webview.extension.activity.DefaultStyleFragment
import com.heytap.webview.extension.activity.Style
import com.heytap.webview.extension.activity.StyleRegister
import com.heytap.webview.extension.fragment.WebExtFragment

/** Styles of web pages and the activities and status bars they need. */
object FragmentUtil {

    private val builtInStyles = listOf(DefaultStyleFragment::class.java, DebugStyleFragment::class.java)

    /** The fragment of a style: a registered one first, then the built-in ones by their @Style name. */
    fun findFragmentClass(style: String?): Class<out WebExtFragment?>? {
        if (style.isNullOrEmpty()) return null
        return StyleRegister.getFragment(style)
            ?: builtInStyles.firstOrNull { it.getAnnotation(Style::class.java)?.name == style }
    }

    fun defaultFragmentClass(): Class<out WebExtFragment?> = DefaultStyleFragment::class.java

    /** The activity a style must run in, from its @Style; null when any host fits. */
    fun getActivityClass(fragmentClass: Class<out WebExtFragment?>): Class<out FragmentActivity>? =
        fragmentClass.getAnnotation(Style::class.java)?.activity?.java?.takeIf { it != FragmentActivity::class.java }

    /** Dark status bar icons (for a light page) or light ones. */
    fun setStatusBarModel(activity: Activity?, dark: Boolean) {
        val decor = activity?.window?.decorView ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val flags = decor.systemUiVisibility
            decor.systemUiVisibility = if (dark) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /** The drawable that a theme attribute of the context names. */
    fun getAttrDrawable(context: Context?, attr: Int): Drawable? {
        context ?: return null
        val array = context.obtainStyledAttributes(intArrayOf(attr))
        try {
            val id = array.getResourceId(0, 0)
            return if (id != 0) AppCompatResources.getDrawable(context, id) else array.getDrawable(0)
        } finally {
            array.recycle()
        }
    }
}
