/*
 * Draws one ring per DataBean, each as a faint full track with a solid arc over it whose length is
 * currValue over max. onMeasure forces the view square and sets radius. onDraw then reads
 * fullCircle and lays the rings out either as concentric full circles or as concentric quarter
 * arcs, recomputing stroke width and gap from the entry count on every draw. Setting dataList
 * replaces the list contents and schedules a redraw.
 */
package com.lanmenix.iot.common.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class RingView : View {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * colorSourceId is passed to resources.getColor, so it must be a color resource id rather than
     * a color value.
     */
    data class DataBean(val max: Int, val currValue: Int, val colorSourceId: Int)

    private var radius = 0f

    private var center = 0f

    private val paint = Paint()

    private var strokeWidth = 60f

    private var halfStrokeWidth = 30f

    private var measuredWidth = 500

    private var measuredHeight = 500

    private var ringGap = 30f

    var fullCircle = true

    private var _dataList = arrayListOf<DataBean>()

    /**
     * The getter returns the backing list itself; the setter copies the given elements into it
     * instead of keeping the caller's list, and postInvalidate lets the setter be called off the
     * UI thread.
     */
    var dataList: ArrayList<DataBean>
        get() = _dataList
        set(value) {
            _dataList.clear()
            _dataList.addAll(value)
            postInvalidate()
        }

    init {
        paint.strokeCap = Paint.Cap.ROUND
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
    }

    /**
     * EXACTLY and AT_MOST sizes are taken as given, while UNSPECIFIED keeps the previous value,
     * which starts at 500; the smaller side wins, so 800x600 becomes 600x600 with radius 300.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        if (widthMode == MeasureSpec.AT_MOST
            || widthMode == MeasureSpec.EXACTLY
        ) {
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        }
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        if (heightMode == MeasureSpec.AT_MOST
            || heightMode == MeasureSpec.EXACTLY
        ) {
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
        }
        val min = min(measuredWidth, measuredHeight)
        measuredWidth = min;
        measuredHeight = min;
        radius = (min/2.0f)
        setMeasuredDimension(min, min)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!fullCircle) {
            drawHalfRings(canvas)
        } else {
            drawFullRings(canvas)
        }
    }

    /**
     * Rings step inward from the edge, and r1 is the stroke's centre line: with 3 entries and
     * radius 300, strokeWidth = 300/4.5 ≈ 66.7 and gap ≈ 13.3, so ring 0 has r1 ≈ 266.7 and ring 1
     * has 300 - 100 - 13.3 ≈ 186.7; arcs start at 270°, the top, and run clockwise.
     */
    private fun drawFullRings(canvas: Canvas) {
        val size = _dataList.size
        center = radius
        strokeWidth = center / (size + 1.5f)
        halfStrokeWidth = strokeWidth/2
        paint.strokeWidth = strokeWidth
        ringGap = 0.2f * strokeWidth
        for ((index,bean) in _dataList.withIndex()) {
            val r1 = radius - ((index * 2) + 1) * halfStrokeWidth - (ringGap * index)
            paint.color = getRingColor(bean.colorSourceId, true)
            canvas.drawArc(center - r1, center - r1, center + r1, center + r1, 270f, 360f, false, paint)
            paint.color = getRingColor(bean.colorSourceId, false)
            val sweepAngle = bean.currValue.toFloat() / bean.max * 360
            canvas.drawArc(
                center - r1, center - r1, center + r1, center + r1, 270f, sweepAngle, false, paint
            );
        }
    }

    /**
     * The centre sits near the bottom-right at 2*radius - halfStrokeWidth, and each arc runs from
     * 180° (left) to 270° (top); with 2 entries and radius 300, strokeWidth = 600/5 = 120 and
     * center = 540, so ring 0 has r1 = 480 and ring 1 has 540 - 180 - 72 = 288.
     */
    private fun drawHalfRings(canvas: Canvas) {
        val size = _dataList.size
        val space = radius * 2
        strokeWidth = (space) / (size * 2 + 1)
        halfStrokeWidth = strokeWidth / 2
        center = radius * 2 - halfStrokeWidth
        paint.strokeWidth = strokeWidth
        ringGap = 0.6f * strokeWidth
        for ((index,bean) in _dataList.withIndex()) {
            val r1 = center - ((index * 2) + 1) * halfStrokeWidth- (ringGap * index)
            paint.color = getRingColor(bean.colorSourceId, true)
            canvas.drawArc(
                center - r1,
                center - r1,
                center + r1 - 4f,
                center + r1 + strokeWidth,
                180f,
                90f,
                false,
                paint
            )
            paint.color = getRingColor(bean.colorSourceId, false)
            // Capped so a value over max stays inside the 90° track: 150 of 100 gives 135, drawn
            // as 90.
            var sweepAngle = bean.currValue.toFloat() / bean.max * 90
            if (sweepAngle > 90)
                sweepAngle = 90f
            canvas.drawArc(
                center - r1,
                center - r1,
                center + r1 - 4f,
                center + r1 + strokeWidth,
                180f,
                sweepAngle,
                false,
                paint
            );
        }
    }

    /**
     * For the track colour, the resource colour's red, green and blue are kept and alpha becomes
     * 25 out of 255; otherwise the colour is returned unchanged.
     */
    private fun getRingColor(colorId: Int, trans: Boolean): Int {
        val color = resources.getColor(colorId)
        if (trans) {
            return Color.argb(
                25, color and 0xFF0000 shr 16,
                color and 0x00FF00 shr 8, color and 0x0000FF
            )
        }
        return color
    }
}
