package com.lanmenix.link.location.utils

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Draws the spanned text at textSize px, raised by rise px, so that it sits level with the food
 * picture an ImageSpan puts into the same text (the sport analogy lines).
 */
class CenterTextSpannable @JvmOverloads constructor(private val textSize: Int, private val rise: Int = 0) :
    MetricAffectingSpan() {

    override fun updateMeasureState(paint: TextPaint) {
        apply(paint)
    }

    override fun updateDrawState(paint: TextPaint) {
        apply(paint)
    }

    private fun apply(paint: TextPaint) {
        paint.textSize = textSize.toFloat()
        paint.baselineShift -= rise
    }
}
