/*
 * Static helpers for the activity window's status bar: they set its color, toggle light-mode icon
 * flags, make it transparent with content laid out beneath it, and read its height from the
 * platform dimension. A black translucent strip can be laid over the top of the content view. That
 * strip is tagged with a fixed view id, so repeated calls find and recolor the same view instead
 * of stacking new ones.
 */
package com.lanmenix.iot.common.statusbar

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.lanmenix.iot.common.R

open class StatusBarHelper {
    companion object {
        /**
         * Tag used by addTranslucentView to find an existing overlay under android.R.id.content.
         */
        private val translucentViewId= R.id.statusbarutil_translucent_view
        private val fakeStatusBarViewId=
            R.id.statusbarutil_fake_status_bar_view


        @JvmStatic
        protected fun getFakeStatusBarViewId(): Int { return fakeStatusBarViewId; }

        /**
         * statusColor is a color resource id, resolved through ContextCompat, not an ARGB value.
         */
        fun setStatusBarColor2(activity: Activity, @ColorRes statusColor: Int) {
            val window = activity.window
            window.statusBarColor = ContextCompat.getColor(activity,statusColor)
        }

        fun  setStatusBarLightMode(activity: Activity, lightMode: Boolean) {
            val window = activity.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Starts from the current flags so that only one bit changes and all others are kept.
            var systemUi = window.decorView.systemUiVisibility
            // On API 23+ the light-status-bar bit is toggled. On 21–22 the light-navigation-bar
            // bit is toggled. Below 21 the value is written back unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                systemUi = if (lightMode) {
                    systemUi or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    // AND with the inverted mask clears just that bit.
                    systemUi and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                systemUi = if (lightMode) {
                    systemUi or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                } else {
                    systemUi and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                }
            }

            window.decorView.systemUiVisibility = systemUi
        }


        fun setTransparentStatusBar(activity: Activity) {
            val window = activity.window
            // statusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set, so that flag is
            // cleared first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Plain assignment replaces all systemUiVisibility bits, which drops any
            // light-status-bar bit. Call setStatusBarLightMode after this method if it is needed.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }

        fun getStatusBarHeight(context: Context): Int {
            // Looks up the dimension by name in the "android" package.
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
           return context.resources.getDimensionPixelSize(resourceId)

        }

        @JvmStatic
        protected fun addTranslucentView(activity: Activity, statusBarAlpha: Int) {
            // The !! throws if the window has no content view yet, for example before
            // setContentView.
            val contentView = activity.findViewById<ViewGroup>(android.R.id.content)!!
            val fakeTranslucentView = contentView.findViewById<View>(translucentViewId)
            if (fakeTranslucentView != null) {
                if (fakeTranslucentView.visibility == View.GONE) {
                    fakeTranslucentView.visibility = View.VISIBLE
                }
                // statusBarAlpha is 0–255 over black, so 128 gives about 50% darkening.
                fakeTranslucentView.setBackgroundColor(Color.argb(statusBarAlpha, 0, 0, 0))
            } else {
                // Appended as the last child, so it draws above the earlier children.
                contentView.addView(createTranslucentView(activity, statusBarAlpha))
            }
        }

        private fun createTranslucentView(activity: Activity, statusBarAlpha: Int): View {
            // The height is fixed at creation. Later calls only change the color.
            val params: ViewGroup.LayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity)
            )
            val statusBarView = View(activity)
            statusBarView.setLayoutParams(params)
            statusBarView.setBackgroundColor(Color.argb(statusBarAlpha, 0, 0, 0))
            statusBarView.setId(translucentViewId)
            return statusBarView
        }
    }
}
