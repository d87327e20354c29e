/*
 * A switch-loading preference whose whole row reports taps to a listener set by the caller.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.preference.PreferenceViewHolder
import com.heytap.nearx.uikit.R

open class NearMultilevelSwitchLoadingPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int=R.attr.NearMultilevelSwitchLoadingPreferenceStyle
) : NearSwitchLoadingPreference(context, attrs, defStyleAttr) {
    private var itemClickListener: OnPreferenceItemClickListener? = null

    override fun onBindViewHolder(view: PreferenceViewHolder) {
        super.onBindViewHolder(view)
        // Set after the superclass bind, so it replaces any click listener that bind put on the
        // row; the field is read at tap time, and a tap with no listener does nothing.
        view.itemView.setOnClickListener { this.itemClickListener?.onItemClick(it) }
    }

    fun setOnPreferenceItemClickListener(listener: OnPreferenceItemClickListener) {
        this.itemClickListener = listener
    }

    interface OnPreferenceItemClickListener {
        fun onItemClick(view: View)

    }
}
