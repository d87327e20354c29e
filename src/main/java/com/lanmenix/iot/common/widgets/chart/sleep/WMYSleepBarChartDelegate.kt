/*
 * Draws a stacked sleep bar chart into a host View: one bar per entry, an x-axis label under each
 * bar slot, and a cursor and tooltip that follow touch. The host forwards size changes, drawing
 * and touch events to this delegate, and the public setters supply metrics, colors, styles and
 * data. setData and onSizeChanged run computeLayout, which derives bar spacing, vertical scale and
 * baseline from the measured view size and then preselects the first bar. Touches pass through
 * selectAt, which maps an x position to a bar index and lets updateTooltip rebuild the tooltip
 * text and box; onDraw then paints bars, labels and overlay from that shared state. setBarMetrics
 * must run before setData, because the layout reads barWidth.
 */
package com.lanmenix.iot.common.widgets.chart.sleep

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.lanmenix.iot.common.R
import com.lanmenix.iot.common.domain.HealthSleepDomain
import com.lanmenix.iot.common.utils.ScreenUtil
import com.lanmenix.iot.common.utils.TimeUtil
import com.lanmenix.iot.common.utils.ViewUtil

/**
 * Bar slot i starts at paddingStart + i * (barWidth + barGap); drawBars, drawXLabels and selectAt
 * all step by this same pitch, so any change to the spacing has to be made in all three.
 */
class WMYSleepBarChartDelegate(private val hostView: View) : ISleepBarChartDelegate {
    private var chartBottom = 0f //提示框和竖线的底部
    private var lineTop = 0f //线的top
    private var touchLocked = false
    private var textHeight = 0
    private var deepLabel = ""
    private var lightLabel = ""
    private var eyeMoveLabel = ""
    private var awakeLabel = ""
    private var isDragging = false
    private val touchDownPoint = PointF()
    private var touchX = 0f
    /**
     * -1 means no bar is selected, and drawOverlay then draws no tooltip; selectAt resets it to -1
     * on every call before searching.
     */
    private var selectedIndex = -1
    private var tooltipTextColor = 0
    private var tooltipBackgroundColor = 0
    private var selectedTimeLabel = ""
    /**
     * Indexed by bar position, so entry i is the time line shown for bar i.
     */
    private val detailLabels = ArrayList<String>()
    private val tooltipRect = RectF()
    private val tooltipArrowPath = Path()
    private val tooltipPaint = Paint(1)
    private var tooltipPadding = 0
    private var lineSpacing = 0f
    private val cursorPath = Path()
    private var cursorHalfWidth = 0f
    private val cursorPaint = Paint(1)
    private var sleepData: List<HealthSleepDomain>? = null
    private var barWidth: Float = 0f
    private var barGap = 0f
    private var plotHeight = 0f
    /**
     * Vertical scale shared by all bars, so the entry with the largest total fills plotHeight
     * exactly.
     */
    private var pixelsPerMinute = 0f
    /**
     * Y coordinate where every bar's lowest segment starts; segments stack upward from it.
     */
    private var baseY = 0f
    private val barRect = RectF()
    private var barRadius = 0f
    private var marginTop = 0f
    private var marginBottom = 0f
    private val barPaint = Paint(1)
    private var deepColor = 0
    private var shallowColor = 0
    private var awakeColor = 0
    private var eyeMoveColor = 0
    private val labelPaint = Paint(1)
    private var labelTop = 0f
    private var labelBaselineOffset = 0f
    private var visibleCount = 0
    private val textBounds = Rect()
    private val xLabels = ArrayList<String>()

    init {
        visibleCount = 3
        deepColor = ContextCompat.getColor(hostView.context, R.color.lx_sleep_deep_color)
        shallowColor = ContextCompat.getColor(hostView.context, R.color.lx_sleep_shallow_color)
        awakeColor = ContextCompat.getColor(hostView.context, R.color.lx_sleep_awake_color)
        eyeMoveColor = ContextCompat.getColor(hostView.context, R.color.lx_sleep_eyes_move)
        labelPaint.isAntiAlias = true
        labelPaint.isDither = true
        barPaint.isAntiAlias = true
        barPaint.isDither = true
        barRadius = ScreenUtil.dp2px(1.5f).toFloat()
        tooltipTextColor = -7829368
        tooltipBackgroundColor = -7829368
        selectedTimeLabel = ""
        tooltipPaint.isAntiAlias = true
        tooltipPaint.isDither = true
        tooltipPadding = hostView.resources.getDimensionPixelOffset(R.dimen.sw_dp_8)
        lineSpacing = hostView.resources.getDimension(R.dimen.sw_dp_2)
        cursorPaint.isAntiAlias = true
        cursorPaint.isDither = true
        cursorPaint.setShadowLayer(32.0f, 0.0f, 0.0f, 419430400)
        cursorPaint.strokeWidth = 1.0f
        cursorPaint.pathEffect = CornerPathEffect(
            hostView.resources.getDimension(R.dimen.sw_dp_4)
        )
        cursorHalfWidth = hostView.resources.getDimension(R.dimen.sw_dp_10)
        val arrowHalfHeight = hostView.resources.getDimension(R.dimen.sw_dp_9)
        // Builds a diamond 2 * cursorHalfWidth wide and 2 * arrowHalfHeight tall, whose left point
        // is at the origin and whose center is at (cursorHalfWidth, 0).
        cursorPath.lineTo(cursorHalfWidth, arrowHalfHeight)
        cursorPath.lineTo(2 * cursorHalfWidth, 0.0f)
        cursorPath.lineTo(cursorHalfWidth, -arrowHalfHeight)
        cursorPath.lineTo(0.0f, 0.0f)
        cursorPath.close()
        // Downward triangle 10dp wide with its tip 5dp below the midpoint of the top edge;
        // drawTooltipBox hangs it under the box.
        tooltipArrowPath.lineTo(
            hostView.resources.getDimension(R.dimen.sw_dp_10),
            0.0f
        )
        tooltipArrowPath.lineTo(
            hostView.resources.getDimension(R.dimen.sw_dp_5),
            hostView.resources.getDimension(R.dimen.sw_dp_5)
        )
        tooltipArrowPath.lineTo(0.0f, 0.0f)
        tooltipArrowPath.close()
        deepLabel = ""
        lightLabel = ""
        eyeMoveLabel = ""
        awakeLabel = ""
    }

    /**
     * Replaces the data and labels, then recomputes the layout, which also selects the first bar.
     * It should run after the view has been measured, or the gap and scale are derived from a zero
     * size.
     */
    fun setData(count: Int, healthSleepList: List<HealthSleepDomain>, xLabelList: List<String>) {
        visibleCount = count
        sleepData = healthSleepList
        xLabels.clear()
        xLabels.addAll(xLabelList)
        computeLayout()
        hostView.postInvalidate()
    }

    /**
     * Stores values only; nothing is recomputed, so call this before setData or before the next
     * size change.
     */
    fun setBarMetrics(barWidth: Float, marginTop: Float, marginBottom: Float) {
        this.barWidth = barWidth
        this.marginTop = marginTop
        this.marginBottom = marginBottom
    }

    fun setColorAlpha(alpha: Int) {
        val colorValue = Color.argb(alpha, 0, 0, 0)
        // The mask keeps each color's red, green and blue bits and replaces only the alpha byte,
        // so calling this twice sets the alpha rather than multiplying it.
        this.deepColor = this.deepColor and 16777215 or colorValue
        this.shallowColor = this.shallowColor and 16777215 or colorValue
        this.awakeColor = this.awakeColor and 16777215 or colorValue
        this.eyeMoveColor = this.eyeMoveColor and 16777215 or colorValue
    }

    fun setLabelStyle(top: Float, color: Int, textSize: Float) {
        labelPaint.color = color
        labelPaint.textSize = textSize
        labelTop = top
        // Cached because drawXLabels uses it for every label on every frame; it must be refreshed
        // whenever the text size changes.
        labelBaselineOffset = ViewUtil.getBaselineOffset(labelPaint)
    }

    fun setTooltipStyle(
        bottom: Float,
        textSize: Float,
        textColor: Int,
        backgroundColor: Int,
        labels: List<String>?
    ) {
        chartBottom = bottom
        tooltipTextColor = textColor
        tooltipBackgroundColor = backgroundColor
        selectedTimeLabel = ""
        // The new list only appears once updateTooltip runs again, which happens on the next
        // change of selected bar or the next layout.
        detailLabels.clear()
        if (labels != null) {
            detailLabels.addAll(labels)
        }
        tooltipPaint.textSize = textSize
    }

    fun setTouchLocked(locked: Boolean) {
        this.touchLocked = locked
    }

    override fun onSizeChanged(w: Int, h: Int) {
        computeLayout()
    }

    override fun onDraw(canvas: Canvas) {
        drawBars(canvas)
        drawXLabels(canvas)
        drawOverlay(canvas)
    }

    /**
     * Returns false when locked, so the event goes on to other handlers; otherwise it consumes
     * every event. Action 0 (down) claims the gesture from the parent and selects immediately; 1
     * and 3 (up, cancel) give interception back.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (touchLocked) {
            return false
        }
        when (ev.action) {
            0 -> {
                touchDownPoint[ev.x] = ev.y
                isDragging = true
                hostView.parent.requestDisallowInterceptTouchEvent(true)
                selectAt(ev.x)
            }
            1, 3 -> hostView.parent.requestDisallowInterceptTouchEvent(false)
            // Only the first move after a down can hand the gesture back: if vertical travel
            // exceeds horizontal, the parent may intercept (for example to scroll). Otherwise
            // isDragging is cleared, so later moves always update the selection even if they drift
            // vertically.
            2 -> if (!isDragging || !isVerticalScroll(ev)) {
                isDragging = false
                selectAt(ev.x)
            } else {
                hostView.parent.requestDisallowInterceptTouchEvent(false)
                return true
            }
        }
        return true
    }

    private fun isVerticalScroll(event: MotionEvent): Boolean {
        return Math.abs(event.y - touchDownPoint.y) > Math.abs(event.x - touchDownPoint.x)
    }

    /**
     * Clamps x into the padded content area, stores it as touchX for the cursor, and finds the bar
     * whose horizontal span contains it.
     */
    private fun selectAt(x: Float) {
        if (touchLocked) {
            return
        }
        var clampedX = x
        if (x < hostView.paddingStart) {
            clampedX = hostView.paddingStart.toFloat()
        } else if (x > hostView.measuredWidth - hostView.paddingEnd) {
            clampedX = (hostView.measuredWidth - hostView.paddingEnd).toFloat()
        }
        touchX = clampedX
        val previousIndex = selectedIndex
        selectedIndex = -1
        val data = sleepData ?: return
        var left = hostView.paddingStart.toFloat()
        for (i in data.indices) {
            // Example: paddingStart 20, barWidth 30, barGap 10 give bar 0 at 20..50 and bar 1 at
            // 60..90; x = 55 lies in a gap, so no bar is selected.
            if (touchX < left || touchX > left + barWidth) {
                left += barWidth + barGap
            } else {
                // A bar with zero minutes draws nothing and cannot be selected, but the search
                // still stops there.
                if (data[i].totalMinutes != 0) {
                    selectedIndex = i
                    // The tooltip is rebuilt only when the index changes, so the box keeps the
                    // position it got on entering the bar while the arrow follows touchX.
                    if (previousIndex != i) {
                        updateTooltip()
                    }
                }
                return
            }
        }
    }

    /**
     * Builds the stage lines for the selected entry and sizes the tooltip box so that its bottom
     * edge sits on chartBottom and it is centered on touchX.
     */
    private fun updateTooltip() {
        val data = sleepData ?: return
        val domain = data[selectedIndex]
        // A bar index without a matching entry in detailLabels shows no time line.
        selectedTimeLabel = detailLabels.getOrElse(selectedIndex) { "" }
        val res : Resources = hostView.resources
        val deepText = res.getString(R.string.sleep_deep_lable)
        deepLabel = formatSleepLabel(deepText, domain.deepSleepMinutes, domain.deeplyRatio)
        val lightText = res.getString(R.string.ios_realme_link_sleep_light)
        lightLabel = formatSleepLabel(lightText, domain.lightSleepMinutes, domain.lightlyRatio)
        eyeMoveLabel = if (domain.eyeSleepMinutes == 0) {
            ""
        } else {
            val eyeText = res.getString(R.string.sleep_eyes_move_lable)
            formatSleepLabel(eyeText, domain.eyeSleepMinutes, domain.eyeMovementRatio)
        }
        val awakeText = res.getString(R.string.sleep_awake_lable)
        awakeLabel = formatSleepLabel(awakeText, domain.awakeSleepMinutes, domain.awakeRatio)
        textBounds.setEmpty()
        tooltipPaint.getTextBounds(deepLabel, 0, deepLabel.length, textBounds)
        textHeight = textBounds.height()
        // Deep, light and awake lines are always present; eye-movement and time lines are
        // optional. Example: textHeight 30, all five lines, lineSpacing 4 give 5 * 30 + 4 * 4 =
        // 166.
        val lineCount = 3 +
                (if (!TextUtils.isEmpty(eyeMoveLabel)) 1 else 0) +
                (if (TextUtils.isEmpty(selectedTimeLabel)) 0 else 1)
        val blockHeight = textBounds.height() * lineCount + lineSpacing * (lineCount - 1)
        val width = textBounds.width()
        textBounds.setEmpty()
        tooltipPaint.getTextBounds(lightLabel, 0, lightLabel.length, textBounds)
        // Width is the widest stage label; the time label is not measured.
        var maxWidth = width.coerceAtLeast(textBounds.width())
        if (!TextUtils.isEmpty(eyeMoveLabel)) {
            textBounds.setEmpty()
            tooltipPaint.getTextBounds(eyeMoveLabel, 0, eyeMoveLabel.length, textBounds)
            maxWidth = maxWidth.coerceAtLeast(textBounds.width())
        }
        textBounds.setEmpty()
        tooltipPaint.getTextBounds(awakeLabel, 0, awakeLabel.length, textBounds)
        val tooltipWidth = maxWidth.coerceAtLeast(textBounds.width()).toFloat()
        // Example: view width 400, touchX 390, tooltipWidth 100, padding 16: left = 324, right =
        // 456, so right is clamped to 400 and left becomes 268.
        var left = touchX - tooltipWidth / 2f - tooltipPadding
        if (left < 0f) {
            left = 0f
        }
        var right = left + tooltipWidth + (tooltipPadding * 2)
        if (right > hostView.measuredWidth) {
            right = hostView.measuredWidth.toFloat()
            left = right - tooltipWidth - (tooltipPadding * 2)
        }
        val bottom = chartBottom
        // The box grows upward from chartBottom by the text block plus padding on both sides.
        val top = bottom - blockHeight - (tooltipPadding * 2)
        tooltipRect[left, top, right] = bottom
    }

    private fun drawOverlay(canvas: Canvas) {
        if (touchLocked) {
            return
        }
        // touchX stays 0 until the first selectAt, so no cursor is drawn before data is laid out.
        if (touchX >= hostView.paddingStart && touchX <= hostView.measuredWidth - hostView.paddingEnd) {
            drawCursor(canvas)
        }
        if (selectedIndex != -1) {
            drawTooltipText(canvas)
        }
    }

    private fun drawTooltipText(canvas: Canvas) {
        drawTooltipBox(canvas)
        tooltipPaint.color = tooltipTextColor
        // Baseline of the first line; the time label is always drawn, but the next line only moves
        // down when that label has text.
        var y = tooltipRect.top + tooltipPadding + textHeight
        canvas.drawText(selectedTimeLabel, tooltipRect.left + tooltipPadding, y, tooltipPaint)
        if (!TextUtils.isEmpty(selectedTimeLabel)) {
            y += textHeight + lineSpacing
        }
        canvas.drawText(deepLabel, tooltipRect.left + tooltipPadding, y, tooltipPaint)
        y += textHeight + lineSpacing
        canvas.drawText(lightLabel, tooltipRect.left + tooltipPadding, y, tooltipPaint)
        if (!TextUtils.isEmpty(eyeMoveLabel)) {
            y += textHeight + lineSpacing
            canvas.drawText(eyeMoveLabel, tooltipRect.left + tooltipPadding, y, tooltipPaint)
        }
        y += textHeight + lineSpacing
        canvas.drawText(awakeLabel, tooltipRect.left + tooltipPadding, y, tooltipPaint)
    }

    private fun drawTooltipBox(canvas: Canvas) {
        tooltipPaint.color = tooltipBackgroundColor
        canvas.drawRoundRect(tooltipRect, ScreenUtil.dp2px(5f).toFloat(), ScreenUtil.dp2px(5f).toFloat(), tooltipPaint)
        canvas.save()
        // Shifts left by half the arrow width so that the arrow's tip lands on touchX, just under
        // the box.
        canvas.translate(
            touchX - hostView.resources.getDimension(R.dimen.sw_dp_5),
            tooltipRect.bottom
        )
        canvas.drawPath(tooltipArrowPath, tooltipPaint)
        canvas.restore()
    }

    /**
     * Example: 135 minutes at 40% gives hours 2 and minutes 15, joined as label, colon, the
     * formatted time, then "(40%)".
     */
    private fun formatSleepLabel(label: String, minutes: Int, ratio: Int): String {
        return label + ": " +
                TimeUtil.formatHoursMinutes(hostView.context, minutes / 60, minutes % 60) +
                "(" + ratio + "%)"
    }

    private fun drawCursor(canvas: Canvas) {
        // 绘制竖线
        cursorPaint.color = Color.parseColor("#FFF5F5F5")
        canvas.drawLine(touchX, lineTop, touchX, chartBottom, cursorPaint)
        // 绘制圆角
        canvas.save()
        // Centers the diamond horizontally on touchX, with its midline on lineTop.
        canvas.translate(touchX - cursorHalfWidth, lineTop)
        cursorPaint.color = Color.WHITE
        canvas.drawPath(cursorPath, cursorPaint)
        canvas.restore()
    }

    private fun drawBars(canvas: Canvas?) {
        var left = hostView.paddingStart.toFloat()
        if (sleepData != null) {
            for (domain in sleepData!!) {
                drawBar(canvas, left, domain)
                left += barWidth + barGap
            }
        }
    }

    private fun drawXLabels(canvas: Canvas?) {
        var left = hostView.paddingStart.toFloat()
        for (label in xLabels) {
            labelPaint.getTextBounds(label, 0, label.length, textBounds)
            canvas!!.drawText(
                label,
                (barWidth / 2) + left - (textBounds.width() / 2),
                labelTop + textBounds.height() / 2 + labelBaselineOffset, labelPaint
            )
            left += barWidth + barGap
        }
    }

    /**
     * Segments stack from baseY upward in the order deep, light, awake, eye movement, each with a
     * height of minutes * pixelsPerMinute.
     */
    private fun drawBar(canvas: Canvas?, x: Float, domain: HealthSleepDomain) {
        if (domain.totalMinutes == 0) {
            return
        }
        val bottom = this.baseY
        val deepHeight = domain.deepSleepMinutes * pixelsPerMinute
        val lightHeight = domain.lightSleepMinutes * pixelsPerMinute
        val awakeHeight = domain.awakeSleepMinutes * pixelsPerMinute
        val eyeHeight = domain.eyeSleepMinutes * pixelsPerMinute
        // The last argument is true only for the highest non-empty segment, so only the top of the
        // whole stack gets rounded corners.
        drawSegment(canvas, x, bottom, deepHeight, deepColor, lightHeight == 0f && awakeHeight == 0f && eyeHeight == 0f)
        val afterDeepY = bottom - deepHeight
        drawSegment(canvas, x, afterDeepY, lightHeight, shallowColor, awakeHeight == 0f && eyeHeight == 0f)
        val afterLightY = afterDeepY - lightHeight
        drawSegment(canvas, x, afterLightY, awakeHeight, awakeColor, eyeHeight == 0f)
        val afterAwakeY = afterLightY - awakeHeight
        drawSegment(canvas, x, afterAwakeY, eyeHeight, eyeMoveColor, true)
    }


    private fun drawSegment(
        canvas: Canvas?, x: Float, y: Float,
        height: Float, color: Int, roundedBottom: Boolean
    ) {
        if (height == 0f) {
            return
        }
        // y is the segment's lower edge; the rectangle extends height pixels above it.
        barRect.set(x, y - height, barWidth + x, y)
        barPaint.color = color
        if (roundedBottom) { //底部圆角
            canvas!!.save()
            // Clipping to the real rectangle, then extending it down by the radius, pushes the
            // lower rounded corners out of the clip, so only the upper corners show as rounded.
            canvas.clipRect(barRect)
            barRect.bottom = barRect.bottom + barRadius
            canvas.drawRoundRect(barRect, barRadius, barRadius, barPaint)
            canvas.restore()
        } else {
            canvas!!.drawRoundRect(barRect, 0f, 0f, barPaint)
        }
    }

    private fun computeLayout() {
        val data = sleepData
        // The gap formula divides by size - 1, so a single bar uses no gap. Empty data returns
        // early and the previous layout values stay.
        if (data == null || data.isEmpty()) {
            return
        }
        //paddingLeft + paddingRight + barWidth * size + barGap * (size - 1) = measuredWidth
        barGap = if (data.size < 2) 0f else
            (hostView.measuredWidth - hostView.paddingLeft - hostView.paddingRight - barWidth * data.size) / (data.size - 1)
        baseY = hostView.measuredHeight - marginBottom
        plotHeight = hostView.measuredHeight - marginBottom - marginTop
        val maxTotal = maxTotalMinutes(data)
        // Example: plotHeight 200 and a largest total of 480 minutes give about 0.417 px per
        // minute, so a 240-minute bar is 100 px tall. A largest total of zero gives a scale of 0
        // and no visible bars.
        pixelsPerMinute = if (maxTotal <= 0) 0f else plotHeight / maxTotal
        //指定线条的起点 0.865 * height
        lineTop = View.MeasureSpec.getSize(hostView.measuredHeight).toFloat() * 0.865f
        // After layout, the selection moves to the first bar and the tooltip text is rebuilt.
        selectedIndex = -1
        selectAt(hostView.paddingStart.toFloat())
    }

    private fun maxTotalMinutes(list: List<HealthSleepDomain>): Int {
        var max = 0
        for (domain in list) {
            // Sums the four stage minutes rather than reading totalMinutes, so the scale matches
            // the stacked heights that drawBar uses.
            max = max.coerceAtLeast(domain.deepSleepMinutes + domain.lightSleepMinutes + domain.awakeSleepMinutes + domain.eyeSleepMinutes)
        }
        return max
    }
}
