package com.lanmenix.iot.common.widgets.chart.sleep

import android.graphics.Canvas
import android.view.MotionEvent

/** Draws one kind of sleep bar chart (a day, or weeks/months/years) for the host view. */
interface ISleepBarChartDelegate {
    fun onSizeChanged(w: Int, h: Int)

    fun onDraw(canvas: Canvas)

    fun onTouchEvent(ev: MotionEvent): Boolean
}
