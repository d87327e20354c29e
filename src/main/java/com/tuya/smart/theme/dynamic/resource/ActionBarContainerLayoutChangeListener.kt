/*
 * Reapplies themed styling to the support action bar each time its container lays out. The title
 * color and background are resolved from the two stored TypedValues against the container's
 * context. The toolbar is found by id inside that container. The title TextView's own background
 * is then cleared through reflection.
 */
package com.tuya.smart.theme.dynamic.resource

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.R
import androidx.appcompat.widget.Toolbar
import com.tuya.smart.theme.dynamic.resource.core.OptToolBox
import com.tuya.smart.theme.dynamic.resource.util.ReflectionUtil

internal class ActionBarContainerLayoutChangeListener constructor(
    /**
     * parent view -- action_bar_container
     */
    private val view: View,
    private val titleTextOutValue: TypedValue,
    private val backgroundOutValue: TypedValue
) : View.OnLayoutChangeListener {
    
    /**
     * The bounds and the v argument are ignored. Each call works from the stored container view.
     */
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        /**
         * view is the parent action_bar_container
         */
        val titleTextColor =
            OptToolBox.optColor(view.context, titleTextOutValue)
        /**
         * get toolbar
         */
        val toolbar = view.findViewById<Toolbar>(R.id.action_bar)
        /**
         * set title text color
         */
        titleTextColor?.let {
            // A null color from the resolver leaves the toolbar's current title color unchanged.
            toolbar.setTitleTextColor(it)
        }
        /**
         * set background
         */
        val drawable = OptToolBox.optDrawable(
            context = view.context,
            outValue = backgroundOutValue,
            theme = view.context.theme
        )
        // As with the color, the background is replaced only when a drawable was resolved.
        drawable?.let {
            toolbar.background = it
        }

        /**
         * clear title text view background
         */
        ReflectionUtil.getFieldValue(
            toolbar,
            "mTitleTextView"
        ).run {
            // Any reflected value that is not a TextView, null included, is skipped.
            if (this is TextView) {
                this.background = null
            }
        }
    }
    
}
