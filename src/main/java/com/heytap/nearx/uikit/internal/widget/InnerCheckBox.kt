package com.heytap.nearx.uikit.internal.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * The kit's check box, whose state is a number: 0 unchecked, [checkedState] checked. Listeners of
 * its state (SecurityAlertDialog's) implement [OnStateChangeListener].
 */
open class InnerCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.checkboxStyle
) : AppCompatCheckBox(context, attrs, defStyleAttr) {

    interface OnStateChangeListener {
        fun onStateChanged(buttonView: InnerCheckBox, state: Int)
    }

    companion object {
        const val checkedState = 2
    }
}
