package com.heytap.nearx.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatSpinner

open class NearSpinner : AppCompatSpinner {

    private var listener: OnStateChangedListener? = null

    private var waitingForFocus = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defaultStyle:Int) : super(context, attrs, defaultStyle)

    override fun performClick(): Boolean {
        // Opening the pop-up takes window focus away, so focus coming back afterwards is treated
        // as the pop-up closing.
        waitingForFocus = true
        listener?.onSpinnerOpened(this)
        return super.performClick()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (waitingForFocus && hasFocus) {
            notifyClosed()
        }
    }

    fun setStateChangedListener(listener: OnStateChangedListener) {
        this.listener = listener
    }

    private fun notifyClosed() {
        // Clearing the flag means each opening reports at most one close.
        waitingForFocus = false
        listener?.onSpinnerClosed(this)
    }

    interface OnStateChangedListener {
        /**
         * Invoked when the spinner pop-up list is opened.
         * @param adapterView The Spinner that has been opened.
         */
        fun onSpinnerOpened(adapterView: AdapterView<*>)

        /**
         * Invoked when the spinner pop-up list is closed.
         * @param adapterView The Spinner that has been closed.
         */
        fun onSpinnerClosed(adapterView: AdapterView<*>)
    }
}
