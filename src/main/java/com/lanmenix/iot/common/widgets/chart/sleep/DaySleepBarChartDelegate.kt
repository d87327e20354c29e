/*
 * Draws a one-day sleep chart into a host View as a left-to-right run of bars, one per sleep
 * segment, each placed in the row for its status and as wide as its minutes, with the first and
 * last x labels underneath. The host forwards size changes, drawing and touches to it. setData
 * stores segments and labels, recomputes row and scale geometry, and resets the cursor to the left
 * content edge. Touches move a vertical cursor, and the segment under it fills a bubble with its
 * time range, status label and duration. Geometry and bubble text are cached in fields, so onDraw
 * only reads them.
 */
package com.lanmenix.iot.common.widgets.chart.sleep

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.lanmenix.iot.common.R
import com.lanmenix.iot.common.model.HealthSleepItemBean
import com.lanmenix.iot.common.utils.TimeUtil
import com.lanmenix.iot.common.utils.ViewUtil

import kotlin.math.abs

class DaySleepBarChartDelegate(mHostView: View) : ISleepBarChartDelegate {
    private val hostView: View = mHostView
    private val barRect = RectF()
    private val textBounds = Rect()
    
    // Data
    private var dayItems: List<HealthSleepItemBean>? = null
    /**
     * Minutes the full content width represents; updateLayout divides the width by it to get
     * pixelsPerMinute.
     */
    private var totalMinutes = 0
    /**
     * Clock minute of the first segment's start; updateBubble adds elapsed minutes to it to label
     * a segment.
     */
    private var dayStartMinute = 0
    private var dayEndMinute = 0
    /**
     * When false, the eye-movement row gets zero height and the chart has three rows instead of
     * four.
     */
    private var hasEyeMoveRow = true

    // Style
    private var barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var cornerRadius = 0f
    private var okayColor = 0
    private var kongColor = 0
    private var shallowColor = 0
    private var eyeColor = 0

    private var xLabels = mutableListOf<String>()
    private var xLabelHeight = 0f
    private var xLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var xLabelMarginX = 0f
    private var xLabelY = 0f

    // Geometry
    private var pixelsPerMinute = 0f
    private var topPadding = 0f
    private var bottomPadding = 0f
    private var rowHeight = 0f
    /**
     * Lower edge of both the cursor line and the bubble, set through setBubbleStyle.
     */
    private var chartBottom = 0f

    // Bar Coordinates (Cached)
    private var kongTop = 0f
    private var kongBottom = 0f
    private var shallowTop = 0f
    private var shallowBottom = 0f
    private var deepTop = 0f
    private var deepBottom = 0f
    private var eyeTop = 0f
    private var eyeBottom = 0f

    // Cursor
    private val cursorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val cursorArrowPath = Path()
    private var cursorTop = 0f
    private var arrowWidth = 0f
    /**
     * Cursor x in view pixels. It stays -1 until moveIndicator first runs, which keeps drawOverlay
     * from drawing the cursor.
     */
    private var indicatorX = -1f
    /**
     * Index into dayItems of the segment under the cursor, or -1 when there is none or it has
     * status 5.
     */
    private var selectedIndex = -1
    private var interactionDisabled = false

    // Bubble
    private val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var bubblePadding = 0
    private var bubbleGap = 0f
    private val bubbleRect = RectF()
    private val bubbleArrowPath = Path()
    private var tagRect = RectF()
    private var selectedStatusColor = 0
    private var bubbleColor = Color.GRAY
    /**
     * Bubble time range and status line; only updateBubble rebuilds them.
     */
    private var timeRangeText = ""
    private var statusText = ""
    private var bubbleTextOffset = 0f
    private var timeTextHeight = 0f
    private var statusTextHeight = 0f
    private var timeTextColor = 0
    private var statusTextColor = 0

    // Gesture
    private var touchDownPoint = PointF()
    /**
     * True from ACTION_DOWN until the first horizontal move. While it is true, each move is tested
     * against the down point for a vertical drag.
     */
    private var touchDragging = false

    init {
        // Default colors by status. setStatusColors replaces them, and setColorAlpha rewrites
        // their alpha channel.
        okayColor = ContextCompat.getColor(hostView.context, R.color.lx_sleep_deep_color)
        kongColor = ContextCompat.getColor(hostView.context, R.color.lx_sleep_shallow_color)
        shallowColor = ContextCompat.getColor(hostView.context, R.color.lx_sleep_awake_color)
        eyeColor = ContextCompat.getColor(hostView.context, R.color.lx_sleep_eyes_move)
        
        barPaint.isAntiAlias = true
        barPaint.isDither = true
        cornerRadius = hostView.resources.getDimension(R.dimen.sw_dp_2)
        
        xLabelPaint.isAntiAlias = true
        xLabelPaint.isDither = true
        
        bubblePaint.isAntiAlias = true
        bubblePaint.isDither = true
        bubblePadding = hostView.resources.getDimensionPixelOffset(R.dimen.sw_dp_8)
        bubbleGap = hostView.resources.getDimension(R.dimen.sw_dp_4)
        
        cursorPaint.isAntiAlias = true
        cursorPaint.isDither = true
        cursorPaint.setShadowLayer(32f, 0f, 0f, 0x19000000.toInt())
        cursorPaint.strokeWidth = 1f
        cursorPaint.pathEffect = CornerPathEffect(hostView.resources.getDimension(R.dimen.sw_dp_4))
        
        arrowWidth = hostView.resources.getDimension(R.dimen.sw_dp_10)
        val arrowHeight = hostView.resources.getDimension(R.dimen.sw_dp_9)
        
        // The path is a diamond from (0,0) through (arrowWidth, ±arrowHeight) to (2*arrowWidth,
        // 0), so translating by indicatorX - arrowWidth centers it on the cursor.
        cursorArrowPath.lineTo(arrowWidth, arrowHeight)
        cursorArrowPath.lineTo(2 * arrowWidth, 0f)
        cursorArrowPath.lineTo(arrowWidth, -arrowHeight)
        cursorArrowPath.lineTo(0f, 0f)
        cursorArrowPath.close()
        
        // Downward triangle with a 10dp base along y = 0 and its tip at (5dp, 5dp); drawBubbleBox
        // shifts it 5dp left of the cursor to put the tip under it.
        bubbleArrowPath.lineTo(hostView.resources.getDimension(R.dimen.sw_dp_10), 0f)
        bubbleArrowPath.lineTo(hostView.resources.getDimension(R.dimen.sw_dp_5), hostView.resources.getDimension(R.dimen.sw_dp_5))
        bubbleArrowPath.lineTo(0f, 0f)
        bubbleArrowPath.close()
        
        timeRangeText = ""
        statusText = ""
        timeTextColor = Color.argb(0x8C, 0, 0, 0)
        statusTextColor = Color.argb(0xD9, 0, 0, 0)
    }

    /**
     * Labels are copied into xLabels, so later changes to xLabelList do not reach the chart.
     * updateLayout runs before the redraw and also moves the cursor to the left content edge,
     * selecting the first segment.
     */
    fun setData(dayItemList: List<HealthSleepItemBean>, xLabelList: List<String>, hasEyeMoveRow: Boolean) {
        this.dayItems = dayItemList
        this.hasEyeMoveRow = hasEyeMoveRow
        this.xLabels.clear()
        this.xLabels.addAll(xLabelList)
        updateLayout()
        hostView.postInvalidate()
    }

    /**
     * Only stores values; pixelsPerMinute and bubble times pick them up at the next updateLayout,
     * so call this before setData or before the view is sized.
     */
    fun setTimeRange(startMinute: Int, endMinute: Int, totalMinutes: Int) {
        this.dayStartMinute = startMinute
        this.dayEndMinute = endMinute
        this.totalMinutes = totalMinutes
    }
    
    /**
     * Like setTimeRange, this takes effect at the next updateLayout.
     */
    fun setVerticalPadding(topPadding: Float, bottomPadding: Float) {
        this.topPadding = topPadding
        this.bottomPadding = bottomPadding
    }

    fun setStatusColors(deepColor: Int, lightColor: Int, eyeMoveColor: Int, awakeColor: Int) {
        this.okayColor = deepColor
        this.kongColor = lightColor
        this.eyeColor = eyeMoveColor
        this.shallowColor = awakeColor
    }

    /**
     * Keeps each color's RGB and replaces its alpha: alpha 0x80 turns 0xFF3366CC into 0x803366CC.
     * The bubble tag color is a copy taken in updateBubble, so it changes only when the bubble is
     * rebuilt.
     */
    fun setColorAlpha(alpha: Int) {
         val newAlpha = Color.argb(alpha, 0, 0, 0)
         okayColor = (okayColor and 0x00FFFFFF) or newAlpha
         kongColor = (kongColor and 0x00FFFFFF) or newAlpha
         shallowColor = (shallowColor and 0x00FFFFFF) or newAlpha
         eyeColor = (eyeColor and 0x00FFFFFF) or newAlpha
    }

    fun setXLabelStyle(marginX: Float, labelY: Float, color: Int, textSize: Float) {
         xLabelPaint.color = color
         xLabelPaint.textSize = textSize
         this.xLabelY = labelY
         this.xLabelMarginX = marginX
         xLabelHeight = ViewUtil.getBaselineOffset(xLabelPaint)
    }

    fun setBubbleStyle(bottom: Float, textSize: Float, color: Int) {
         this.chartBottom = bottom
         this.bubbleColor = color
         bubblePaint.textSize = textSize
         bubbleTextOffset = ViewUtil.getBaselineOffset(bubblePaint)
    }
    
    fun setInteractionDisabled(disabled: Boolean) {
        this.interactionDisabled = disabled
    }

    override fun onSizeChanged(w: Int, h: Int) {
         updateLayout()
    }

    /**
     * Nothing is drawn until setData has supplied segments. Bars go first so the labels, cursor
     * and bubble paint over them.
     */
    override fun onDraw(canvas: Canvas) {
        val items = dayItems ?: return
        
        drawBars(canvas, items)
        drawXLabels(canvas)
        drawOverlay(canvas)
    }

    private fun drawBars(canvas: Canvas, items: List<HealthSleepItemBean>) {
        // Segments are laid end to end from paddingStart, each offsetMinute * pixelsPerMinute
        // wide; at 2 px per minute, a 30-minute segment spans 60 px.
        var currentLeft = hostView.paddingStart.toFloat()
        items.forEach { item ->
            val width = item.offsetMinute * pixelsPerMinute
            // Other statuses keep the previous rect and color
            when (item.sleepStatus) {
                1 -> { // Awake
                    barRect.set(currentLeft, shallowTop, currentLeft + width, shallowBottom)
                    barPaint.color = shallowColor
                }
                2 -> { // Light
                    barRect.set(currentLeft, kongTop, currentLeft + width, kongBottom)
                    barPaint.color = kongColor
                }
                3 -> { // Deep
                    barRect.set(currentLeft, deepTop, currentLeft + width, deepBottom)
                    barPaint.color = okayColor
                }
                4 -> { // EyeMove
                    barRect.set(currentLeft, eyeTop, currentLeft + width, eyeBottom)
                    barPaint.color = eyeColor
                }
            }
            
            currentLeft += width
            canvas.drawRoundRect(barRect, 0f, 0f, barPaint)
        }
    }

    /**
     * Only the first and last labels are drawn, pinned to the two sides at xLabelMarginX; a single
     * label appears on both sides.
     */
    private fun drawXLabels(canvas: Canvas) {
        if (xLabels.isEmpty()) return
        
        xLabelPaint.textAlign = Paint.Align.LEFT
        xLabelPaint.getTextBounds(xLabels[0], 0, xLabels[0].length, textBounds)
        // The baseline is xLabelY plus half the measured text height plus the offset computed in
        // setXLabelStyle.
        canvas.drawText(xLabels[0], xLabelMarginX, xLabelY + textBounds.height() / 2 + xLabelHeight, xLabelPaint)

        xLabelPaint.textAlign = Paint.Align.RIGHT
        xLabelPaint.getTextBounds(xLabels[xLabels.size-1], 0, xLabels[xLabels.size-1].length, textBounds)
        canvas.drawText(xLabels[xLabels.size-1], hostView.width - xLabelMarginX, xLabelY + textBounds.height() / 2 + xLabelHeight, xLabelPaint)
    }

    private fun drawOverlay(canvas: Canvas) {
        if (interactionDisabled) return
        // Draw cursor and selection bubble
        if (indicatorX >= hostView.paddingStart && indicatorX <= hostView.measuredWidth - hostView.paddingEnd) {
            drawCursor(canvas)
        }
        if (selectedIndex != -1) {
            drawBubble(canvas)
        }
    }

    private fun drawCursor(canvas: Canvas) {
        cursorPaint.color = Color.parseColor("#FFF5F5F5")
        // Vertical guide line
        canvas.drawLine(indicatorX, cursorTop, indicatorX, chartBottom, cursorPaint)
        
        // Draw arrow at top
        canvas.save()
        canvas.translate(indicatorX - arrowWidth, cursorTop)
        cursorPaint.color = Color.WHITE
        canvas.drawPath(cursorArrowPath, cursorPaint)
        canvas.restore()
    }

    /**
     * The time range starts bubblePadding below the bubble top, and the status line follows after
     * timeTextHeight plus bubbleGap. Both start 4dp right of the tag.
     */
    private fun drawBubble(canvas: Canvas) {
        drawBubbleBox(canvas)
        val timeTextY = bubbleRect.top + bubblePadding + timeTextHeight / 2f + bubbleTextOffset
        bubblePaint.color = timeTextColor
        canvas.drawText(timeRangeText, tagRect.right + hostView.resources.getDimension(R.dimen.sw_dp_4), timeTextY, bubblePaint)
        
        // Draw Tag (Small Rounded Rect left of Status Text)
        bubblePaint.color = selectedStatusColor
        canvas.drawRoundRect(tagRect, cornerRadius, cornerRadius, bubblePaint)

        val statusTextY = bubbleRect.top + bubblePadding + timeTextHeight + bubbleGap + statusTextHeight / 2f + bubbleTextOffset
        bubblePaint.color = statusTextColor
        canvas.drawText(statusText, tagRect.right + hostView.resources.getDimension(R.dimen.sw_dp_4), statusTextY, bubblePaint)
    }

    private fun drawBubbleBox(canvas: Canvas) {
         // Draw Bubble Background
         bubblePaint.color = bubbleColor
         canvas.drawRoundRect(bubbleRect, hostView.resources.getDimension(R.dimen.sw_dp_5), hostView.resources.getDimension(R.dimen.sw_dp_5), bubblePaint)
         
         // Draw Arrow
         canvas.save()
         // Puts the arrow's tip under indicatorX and its base on the bubble's bottom edge, so it
         // points down past the bubble.
         canvas.translate(indicatorX - hostView.resources.getDimension(R.dimen.sw_dp_5), bubbleRect.bottom)
         canvas.drawPath(bubbleArrowPath, bubblePaint)
         canvas.restore()
    }

    /**
     * Every event is consumed unless interaction is disabled. ACTION_DOWN stops the parent from
     * intercepting, so scrubbing works inside scrolling containers.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (interactionDisabled) return false
        val rawX = ev.x
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownPoint.set(ev.x, ev.y)
                touchDragging = true
                hostView.parent.requestDisallowInterceptTouchEvent(true)
                moveIndicator(rawX)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                hostView.parent.requestDisallowInterceptTouchEvent(false)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // Until the gesture has moved horizontally, a move farther in y than in x from the
                // down point hands the gesture back to the parent and leaves the cursor in place.
                if (touchDragging && isVerticalScroll(ev)) {
                    hostView.parent.requestDisallowInterceptTouchEvent(false)
                    return true
                }
                // After the first horizontal move, touchDragging stays false, so later moves in
                // any direction keep moving the cursor.
                touchDragging = false
                moveIndicator(rawX)
                return true
            }
        }
        return true
    }

    private fun isVerticalScroll(event: MotionEvent): Boolean {
        val diffX = event.x - touchDownPoint.x
        val diffY = event.y - touchDownPoint.y
        return abs(diffY) > abs(diffX)
    }

    /**
     * Clamps x to the content area, then walks the segments, adding up pixels and minutes, to find
     * the first one whose span contains the cursor. Both ends are inclusive, so a shared boundary
     * picks the earlier segment.
     */
    private fun moveIndicator(x: Float) {
        if (interactionDisabled) return
        
        var rawX = x
        if (rawX < hostView.paddingStart) {
            rawX = hostView.paddingStart.toFloat()
        } else if (rawX > hostView.measuredWidth - hostView.paddingEnd) {
            rawX = (hostView.measuredWidth - hostView.paddingEnd).toFloat()
        }
        indicatorX = rawX
        
        val oldIndex = selectedIndex
        // Cleared first so a cursor past the last segment, or on a status-5 segment, leaves no
        // bubble.
        selectedIndex = -1
        
        val items = dayItems ?: return
        var totalOffset = 0
        var currentX = hostView.paddingStart.toFloat()
        
        for (i in items.indices) {
            if (indicatorX >= currentX && indicatorX <= currentX + items[i].offsetMinute * pixelsPerMinute) {
                 // Segments with status 5 are not selectable
                 if (items[i].sleepStatus != 5) {
                    selectedIndex = i
                    // totalOffset is the minutes elapsed before segment i, which updateBubble
                    // turns into the segment's start time.
                    updateBubble(totalOffset, oldIndex != i)
                 }
                break
            }
            currentX += items[i].offsetMinute * pixelsPerMinute
            totalOffset += items[i].offsetMinute
        }
    }

    private fun updateBubble(offsetMinute: Int, changed: Boolean) {
        val items = dayItems ?: return
        val item = items[selectedIndex] ?: return
        
        // Time Range
        var current = dayStartMinute + offsetMinute
        // Example: dayStartMinute 1320 plus offset 180 gives 1500, which wraps to 60, "01:00"; a
        // 45-minute segment then ends at 105, "01:45".
        if (current > 24 * 60) {
            current -= 24 * 60
        }
        val startStr = formatMinutes(current)
        current += item.offsetMinute
        var end = current
        // The end wrap tests the already wrapped start plus the duration, so it subtracts a day at
        // most once.
        if (current > 24 * 60) {
            end -= 24 * 60
        }
        val endStr = formatMinutes(end)
        timeRangeText = "$startStr-$endStr"
        
        // Status Text
        val statusLabel: String
        when (item.sleepStatus) {
            1 -> {
                selectedStatusColor = shallowColor
                statusLabel = hostView.resources.getString(R.string.sleep_awake_lable)
            }
            4 -> {
                selectedStatusColor = eyeColor
                statusLabel = hostView.resources.getString(R.string.sleep_eyes_move_lable)
            }
            2 -> {
                selectedStatusColor = kongColor
                statusLabel = hostView.resources.getString(R.string.ios_realme_link_sleep_light)
            }
            3 -> {
                selectedStatusColor = okayColor
                statusLabel = hostView.resources.getString(R.string.sleep_deep_lable)
            }
            else -> return
        }
        
        // Statuses other than 1–4 return above, and the bubble keeps its previous texts. The
        // duration is split into hours and minutes, so 95 minutes is passed as 1 and 35.
        statusText = "$statusLabel ${TimeUtil.formatHoursMinutes(hostView.context, item.offsetMinute / 60, item.offsetMinute % 60)}"
        
        // Measure
        textBounds.setEmpty()
        bubblePaint.getTextBounds(statusText, 0, statusText.length, textBounds)
        // The width is the status text width plus 8dp, which makes room for the 4dp tag and the
        // 4dp gap before the text.
        val rectW = textBounds.width() + hostView.resources.getDimension(R.dimen.sw_dp_8)
        statusTextHeight = textBounds.height().toFloat()
        val rectH = statusTextHeight
        
        textBounds.setEmpty()
        bubblePaint.getTextBounds(timeRangeText, 0, timeRangeText.length, textBounds)
        timeTextHeight = textBounds.height().toFloat()
        val height = rectH + timeTextHeight
        
        // Centers the bubble on the cursor, then clamps it to the view. With bubblePadding 8 and
        // rectW 100, indicatorX 20 gives rLeft -38, moved to 0, and rRight 116. At width 300 and
        // indicatorX 290, rRight 348 is clamped to 300 and rLeft moves to 184.
        val left = indicatorX - rectW / 2f
        var rLeft = left - bubblePadding
        if (rLeft < 0) rLeft = 0f
        var rRight = rLeft + rectW + bubblePadding * 2
        if (rRight > hostView.measuredWidth) {
            rRight = hostView.measuredWidth.toFloat()
            rLeft = rRight - rectW - bubblePadding * 2
        }
        
        // The bubble hangs upward from chartBottom. Its height is both text heights, plus top and
        // bottom padding, plus the gap between the lines.
        val rTop = chartBottom - height - bubblePadding * 2 - bubbleGap
        val rBottom = chartBottom
        bubbleRect.set(rLeft, rTop, rRight, rBottom)
        
        tagRect.left = rLeft + bubblePadding
        tagRect.right = tagRect.left + hostView.resources.getDimension(R.dimen.sw_dp_4)
        // The tag is 4dp wide and 10dp tall, centered at the status line's mid-height.
        tagRect.bottom = chartBottom - bubblePadding - rectH / 2f + hostView.resources.getDimension(R.dimen.sw_dp_5)
        tagRect.top = tagRect.bottom - hostView.resources.getDimension(R.dimen.sw_dp_10)
        
        // Bubble arrow is drawing in drawBubbleBox at bottom
    }

    /**
     * Splits the height left after vertical padding into equal rows. Example: height 200 with
     * paddings of 20 and 20 gives four rows of 40: awake 20–60, eye movement 60–100, light
     * 100–140, deep 140–180. Without the eye row, light starts at 60.
     */
    private fun updateLayout() {
        val totalHeight = hostView.measuredHeight - topPadding - bottomPadding
        val rowCount = if (hasEyeMoveRow) 4 else 3
        rowHeight = totalHeight / rowCount
        
        // Example: 1000 px wide with 20 px padding on each side, over 480 minutes, gives 2 px per
        // minute.
        pixelsPerMinute = (hostView.measuredWidth - hostView.paddingStart - hostView.paddingEnd).toFloat() / totalMinutes
        
        // Rows from top: awake, eye movement (only when shown), light, deep
        shallowTop = topPadding
        shallowBottom = shallowTop + rowHeight
        eyeTop = shallowBottom
        eyeBottom = eyeTop
        if (hasEyeMoveRow) eyeBottom += rowHeight
        
        kongTop = eyeBottom
        kongBottom = kongTop + rowHeight
        
        deepTop = kongBottom
        deepBottom = kongBottom + rowHeight
        
        // cursorTop is 0.865 of the measured height.
        cursorTop = View.MeasureSpec.getSize(hostView.measuredHeight) * 0.865f
        
        // Selects the segment at the left content edge again, so each relayout resets the cursor
        // and bubble.
        moveIndicator(hostView.paddingStart.toFloat())
    }

    /**
     * Negative minutes wrap forward a day: -30 becomes 1410, "23:30".
     */
    private fun formatMinutes(minute: Int): String {
        var m = minute
        if (m < 0) m += 24 * 60
        return "${String.format("%02d", m/60)}:${String.format("%02d", m%60)}"
    }
}
