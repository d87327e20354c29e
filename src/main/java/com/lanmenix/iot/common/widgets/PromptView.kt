/*
 * Wraps an inflated prompt layout so callers can set its message text, the cancel icon's image and
 * separate click listeners for the message and the cancel icon.
 */
package com.lanmenix.iot.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lanmenix.iot.common.databinding.LayoutPromptViewBinding

class PromptView: FrameLayout {
    val binding: LayoutPromptViewBinding

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * All three constructors end here; inflating with attachToRoot true adds the layout's views as
     * children of this FrameLayout, so binding is ready before any setter runs.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = LayoutPromptViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setPromptText(content:String) {
        binding.warningContent.text = content
    }

    fun setContentClickListener(listener: OnClickListener){
        binding.warningContent.setOnClickListener(listener)
    }

    fun setCancelClickListener(listener: OnClickListener){
        binding.cancelIcon.setOnClickListener(listener)
    }

    fun setCancelImage(imageRes: Int){
        binding.cancelIcon.setImageResource(imageRes)
    }
}
